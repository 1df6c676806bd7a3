/*
 * Shows a circled close icon as a drop target in its own overlay window, created with the params
 * from getWindowLayoutParams(), and it lets touches and focus pass through. Callers check a drag
 * position against getWindowDrawingRect() and call triggerAnimation with true or false to slide
 * the target in or out. It starts GONE, and mDisposable tracks whether a hide is still running.
 */
package com.free.apps.videoplayer.ui.floatingwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.free.apps.videoplayer.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

public class TrashView extends FrameLayout {

    private WindowManager.LayoutParams mParams;
    private ImageView mTrashIcon;

    private Disposable mDisposable;

    public TrashView(Context context) {
        super(context);

        initialize();
    }

    public TrashView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialize();
    }

    public TrashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initialize();
    }

    private void initialize() {
        // Padding on the left, top and bottom only, in raw pixels.
        setPadding(30, 30, 0, 30);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTrashIcon = new ImageView(getContext());
        mTrashIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.draw_circle_border));
        mTrashIcon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT));
        mTrashIcon.setImageResource(R.drawable.ic_close_white_36dp);
        mTrashIcon.setPadding(20, 20, 20, 20);

        addView(mTrashIcon);

        mParams = new WindowManager.LayoutParams();
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.gravity = Gravity.LEFT | Gravity.BOTTOM;

        // On Android O and later, overlay windows have to use TYPE_APPLICATION_OVERLAY, so the
        // check below replaces this type there.
        mParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        // Touches and focus pass through this window to whatever is below it, so a drag over the
        // target continues uninterrupted.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        // A translucent format lets the corners around the circle show through.
        mParams.format = PixelFormat.TRANSLUCENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }

        setVisibility(GONE);

        // Init offscreen
        setTranslationY(getHeight());
    }

    public WindowManager.LayoutParams getWindowLayoutParams() {
        return mParams;
    }

    public void getWindowDrawingRect(Rect rect) {
        // Gives the view's bounds in screen coordinates; a view at (100, 1800) that is 96 by 96
        // gives the rect (100, 1800, 196, 1896).
        int[] drawingLocation = new int[2];
        getLocationOnScreen(drawingLocation);
        rect.set(drawingLocation[0], drawingLocation[1],
                drawingLocation[0] + getWidth(), drawingLocation[1] + getHeight());
    }

    public void triggerAnimation(boolean isVisible) {
        if (isVisible) {
            if (getVisibility() != VISIBLE || (mDisposable != null && !mDisposable.isDisposed())) {
                // A hide still sliding out is dropped, so its end does not hide the target.
                if (mDisposable != null) {
                    mDisposable.dispose();
                }
                setVisibility(VISIBLE);
                // Slides up 30 px over 100 ms; only started when the view was not already visible
                // or was being hidden, so repeated calls do not restart it.
                this.animate().translationY(-30f).setDuration(100);
            }
        } else {
            if (getVisibility() != GONE) {
                // A new hide starts only if none is tracked or the last one has finished, so
                // repeated calls during a slide-out are ignored.
                if (mDisposable == null || mDisposable.isDisposed()) {
                    mDisposable = Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> emitter) {
                            TrashView.this.animate().translationY(30f).setDuration(100)
                                    .withEndAction(() ->
                                    {
                                        setVisibility(GONE);
                                        // Completing the stream marks mDisposable disposed, which
                                        // is how the checks above tell a finished hide from one
                                        // still running.
                                        emitter.onComplete();
                                    });
                        }
                    })
                            .subscribe();
                }
            }
        }
    }
}
