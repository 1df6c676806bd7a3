/*
 * Static registry of PublishSubjects keyed by int id: addObservable subscribes a consumer and
 * stores its subject, notify emits to it on the caller's thread, and removeObservable drops it. It
 * also turns a search view into a stream of query text.
 */
package com.free.apps.videoplayer.helper;

import android.util.SparseArray;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class ObservableRX {
	private static SparseArray<PublishSubject> mListObservable = new SparseArray<>();

	@SuppressWarnings("unchecked")
	public static <T> void addObservable(int id, Consumer<T> onNext) {
		PublishSubject subject = PublishSubject.create();

		subject.subscribe(onNext);

		// Adding an id again replaces the stored subject; the old consumer stays subscribed to the
		// old subject, which notify no longer reaches.
		mListObservable.put(id, subject);
	}

	public static void removeObservable(int id) {
		mListObservable.remove(id);
	}

	@SuppressWarnings("unchecked")
	public static <T> void notify(int id, T object) {
		PublishSubject subject = mListObservable.get(id);

		if (subject != null) {
			subject.onNext(object);
		} else {
			// An unknown id is only logged with a stack trace; the object is discarded and nothing
			// is thrown.
			new Exception("Notification with id:" + id + " is not init").printStackTrace();
		}
	}

	public static Observable<String> fromSearchView(MaterialSearchView searchView, Consumer<String> observer) {
		// A BehaviorSubject replays the latest text to each new subscriber; submitted queries go
		// straight to observer instead, and both handlers return false to keep the view's default
		// handling.
		final BehaviorSubject<String> subject = BehaviorSubject.create();

		searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				try {
					if(observer != null)
						observer.accept(query);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return false;
			}

			@Override
			public boolean onQueryTextChange(String searchText) {
				subject.onNext(searchText);

				return false;
			}
		});

		return subject;
	}

	public static boolean isObservableAdded(int id) {
		return mListObservable.get(id) != null;
	}

	public static Observable emptyObserverOnMainThread() {
		return Observable.empty().subscribeOn(AndroidSchedulers.mainThread());
	}
}
