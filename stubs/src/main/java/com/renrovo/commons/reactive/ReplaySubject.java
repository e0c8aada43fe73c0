// Stands in for the missing class of the bundled video SDK (com.renrovo), written from what its callers use.
package com.renrovo.commons.reactive;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Subject that replays to each new observer the values seen so far: all of them, or the last
 * bufferSize ones.
 */
public class ReplaySubject<T> extends Subject<T> {
	private final int mBufferSize;
	private final LinkedList<T> mBuffer = new LinkedList<T>();

	public ReplaySubject() {
		this(Integer.MAX_VALUE);
	}

	public ReplaySubject(int bufferSize) {
		mBufferSize = bufferSize;
	}

	@Override
	public IDisposable subscribe(IObserver<T> observer) {
		List<T> replay;
		synchronized (mBuffer) {
			replay = new ArrayList<T>(mBuffer);
			if (!mStopped)
				mObservers.add(observer);
		}
		for (T value : replay)
			observer.onNext(value);
		return removal(observer);
	}

	@Override
	public void onNext(T obj) {
		synchronized (mBuffer) {
			if (mStopped)
				return;
			mBuffer.add(obj);
			while (mBuffer.size() > mBufferSize)
				mBuffer.removeFirst();
		}
		super.onNext(obj);
	}
}
