// Stand-in for a missing class of the bundled video SDK (com.renrovo.playback): the player's time
// window: start, current and end positions, the real video bounds, the origin of the video and
// its expected end. The five-value form takes the video bounds from start and end.
package com.renrovo.playback;

public class DivaPlayerContext<P> {
	private final P startPosition;
	private final P currentPosition;
	private final P endPosition;
	private final P videoStartPosition;
	private final P videoEndPosition;
	private final P originalVideoStart;
	private final P expectedEnd;

	public DivaPlayerContext(P startPosition, P currentPosition, P endPosition, P originalVideoStart, P expectedEnd) {
		this(startPosition, currentPosition, endPosition, startPosition, endPosition, originalVideoStart, expectedEnd);
	}

	public DivaPlayerContext(P startPosition, P currentPosition, P endPosition, P videoStartPosition, P videoEndPosition, P originalVideoStart, P expectedEnd) {
		this.startPosition = startPosition;
		this.currentPosition = currentPosition;
		this.endPosition = endPosition;
		this.videoStartPosition = videoStartPosition;
		this.videoEndPosition = videoEndPosition;
		this.originalVideoStart = originalVideoStart;
		this.expectedEnd = expectedEnd;
	}

	public P getStartPosition() { return startPosition; }
	public P getCurrentPosition() { return currentPosition; }
	public P getEndPosition() { return endPosition; }
	public P getVideoStartPosition() { return videoStartPosition; }
	public P getVideoEndPosition() { return videoEndPosition; }
	public P getOriginalVideoStart() { return originalVideoStart; }
	public P getExpectedEnd() { return expectedEnd; }
}
