package com.free.apps.videoplayer.helper;

import android.util.SparseArray;

import com.miguelcatalan.materialsearchview.MaterialSearchView;

import io.b.d.d;
import io.b.e_2;
import io.b.i.b;

/**
 * Keeps one subject per integer id; adding again under the same id replaces the earlier subject.
 */
public class ObservableRX {
	private static SparseArray<b> mListObservable = new SparseArray<>();

	@SuppressWarnings("unchecked")
	public static <T> void addObservable(int id, d<T> onNext) {
		b subject = b.e();

		subject.b(onNext);

		mListObservable.put(id, subject);
	}

	public static void removeObservable(int id) {
		mListObservable.remove(id);
	}

	@SuppressWarnings("unchecked")
	public static <T> void notify(int id, T object) {
		b subject = mListObservable.get(id);

		if (subject != null) {
			subject.a_(object);
		} else {
			new Exception("Notification with id:" + id + " is not init").printStackTrace();
		}
	}

	/**
	 * Submitted queries go straight to observer, while every text change is pushed to the returned
	 * stream; both handlers return false.
	 */
	public static e_2<String> fromSearchView(MaterialSearchView searchView, d<String> observer) {
		final io.b.i.a_2<String> subject = io.b.i.a_2.e();

		searchView.setOnQueryTextListener(new MaterialSearchView.a_2() {
			@Override
			public boolean a(String query) {
				try {
					if(observer != null)
						observer.a(query);
				} catch (Exception e) {
					e.printStackTrace();
				}

				return false;
			}

			@Override
			public boolean b(String searchText) {
				subject.a_(searchText);

				return false;
			}
		});

		return subject;
	}

	public static boolean isObservableAdded(int id) {
		return mListObservable.get(id) != null;
	}

	/**
	 * Empty stream observed on the main thread.
	 */
	public static e_2 emptyObserverOnMainThread() {
		return e_2.b().b(io.b.a.b.a_2.a());
	}
}
