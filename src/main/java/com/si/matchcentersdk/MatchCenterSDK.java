/*
 * Keeps a client up to date with the scorecard and ball-by-ball commentary of one cricket match,
 * identified by a game code. Construction starts a background full fetch, and the match status it
 * leaves in the shared DataSingleton store decides what happens next. Pre-match and unknown
 * statuses repeat the full fetch every refresh interval. A live match opens a push event stream,
 * and a finished match gets a single delivery. Pushed messages are merged into the store, while a
 * stream error or failed connect switches to timed polling until the stream reconnects or the
 * match ends. Results reach the caller through MatchCenterEventListener, and commentary is passed
 * on only for the inning the user last selected.
 */
package com.si.matchcentersdk;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.si.matchcentersdk.MappedScorecard.MappedBatsman;
import com.si.matchcentersdk.MappedScorecard.MappedBowler;
import com.si.matchcentersdk.Scorecard.Batsman;
import com.si.matchcentersdk.Scorecard.Bowler;
import com.si.matchcentersdk.Scorecard.Inning;
import com.si.matchcentersdk.eventsourcelib.client.EventSource;
import com.si.matchcentersdk.eventsourcelib.client.EventSourceHandler;
import com.si.matchcentersdk.eventsourcelib.client.MessageEvent;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchCenterSDK
{

	private static final String TAG = "MatchCenterSDK";
	/**
	 * Forms the scorecard file name, the per-inning commentary file names and the push stream
	 * path.
	 */
	private String gameCode;
	/**
	 * Delay between repeated full fetches (pre-match or unknown status) and between live polls.
	 */
	private int refreshIntervalInMilliSeconds;
	private static final int DEFAULT_REFRESHINTERVAL_MILLISECONDS = 30 * 1000;
	private static final int MIN_REFRESHINTERVAL_MILLISECONDS = 20 * 1000;
	private MatchCenterEventListener eventListener;

	private EventSource eventSource;
	private boolean isEventSourceConnected = false;
	/**
	 * Inning number (1-based, equal to an index into the innings list plus one) whose commentary
	 * the listener receives. Pushes and polls for any other inning are not delivered.
	 */
	private int userSelectedInningNumber = 1;

	private String EVENTSOURCE_BASE_URL = "http://events.example:8080/stream/";

	public MatchCenterSDK(String gameCode, int refreshIntervalInMilliSeconds, MatchCenterEventListener eventsListener)
	{
		this.gameCode = gameCode;
		// Values below the minimum are raised to it: 5000 becomes 20000, while 45000 is kept.
		if (refreshIntervalInMilliSeconds >= MIN_REFRESHINTERVAL_MILLISECONDS)
		{
			this.refreshIntervalInMilliSeconds = refreshIntervalInMilliSeconds;
		}
		else
		{
			this.refreshIntervalInMilliSeconds = MIN_REFRESHINTERVAL_MILLISECONDS;
		}
		this.eventListener = eventsListener;
		// The first fetch starts here, so the listener must already be assigned because the
		// fetch's onPostExecute calls it.
		initialize();
	}

	public MatchCenterSDK(String gameCode, MatchCenterEventListener eventsListener)
	{
		this.gameCode = gameCode;
		// The 30 s default is used as is; only the other constructor applies the minimum.
		this.refreshIntervalInMilliSeconds = DEFAULT_REFRESHINTERVAL_MILLISECONDS;
		this.eventListener = eventsListener;
		initialize();
	}

	/**
	 * Makes repeated onError calls post the polling runnable only once per lost connection;
	 * onConnect clears it.
	 */
	boolean hasStartedPollingOnError = false;
	private EventSourceHandler eventSourceHandler = new EventSourceHandler()
	{
		@Override
		public void onMessage(String event, MessageEvent message)
		{
			Log.d("", "onMessage data : " + message.data);

			try
			{
				// The "type" field picks the handler. Any other type throws MatchCenterException,
				// which the generic catch only prints, so unknown messages are dropped.
				JSONObject fullJSON = new JSONObject(message.data);
				Log.d("sdk", "pushmsg : " + fullJSON.toString());
				String type = fullJSON.optString("type", "");

				if (type.equalsIgnoreCase("commentary"))
					fireCommentaryChangeEvent(fullJSON);
				else if (type.equalsIgnoreCase("score"))
					fireScoreChangeEvent(fullJSON);
				else
					throw new MatchCenterException();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// Merges a pushed commentary batch into the stored list, and only while the selected
		// inning is the latest one.
		void fireCommentaryChangeEvent(JSONObject fullJSON) throws MatchCenterException
		{
			Log.d(TAG, "NewCommentary Event fired");
			if (eventListener != null)
			{
				Scorecard sc = DataSingleton.getInstance().getScorecard();
				if (sc == null)
					return;

				// The innings count doubles as the latest inning number: with 2 innings, the
				// latest is inning 2.
				int latestInnNumber = sc.getInnings().size();
				if (userSelectedInningNumber == latestInnNumber)
				{
					JSONObject contentJSONObj = fullJSON.optJSONObject("content");
					JSONArray commJSONArray = contentJSONObj.optJSONArray("Commentary");
					ArrayList<Commentary> newCommentaryList = DataSingleton.getInstance().parseCommentaryDataFromJSON(commJSONArray);

					if (DataSingleton.getInstance().getCommentary() == null)
					{
						// A missing stored list is replaced by an empty one, so every pushed item
						// below is simply appended.
						DataSingleton.getInstance().setCommentary(new ArrayList<Commentary>());
					}
					Collections.sort(newCommentaryList);
					Log.d(TAG, "SDK NewCommentary Length: " + newCommentaryList.size());

					boolean isMatchFound;
					for (int i = 0; i < newCommentaryList.size(); i++)
					{
						isMatchFound = false;
						Commentary newLongCommObj = newCommentaryList.get(i);
						ArrayList<Commentary> mainCommentaryList = DataSingleton.getInstance().getCommentary();

						// An incoming item without an id gets "0", so it can still take part in
						// the id comparison below.
						if (newLongCommObj.getId().isEmpty())
						{
							newLongCommObj.setId(String.valueOf(0));

						}

						// A stored entry is replaced in three cases. It is a short commentary with
						// the same over, runs, ball flag, batsman, bowler and detail; or it has an
						// empty id and those same fields; or it has the same non-empty id. The
						// loop stops at the first hit, so one incoming item replaces at most one
						// entry.
						for (int j = 0; j < mainCommentaryList.size(); j++)
						{

							Commentary mainCommOBj = mainCommentaryList.get(j);
							// For example, a short entry for over "14.2", runs "4", same players
							// and detail is swapped for the full pushed text of that ball.
							if (mainCommOBj.isShortCommentary() && mainCommOBj.getOver().equalsIgnoreCase(newLongCommObj.getOver())
									&& mainCommOBj.getRuns().equalsIgnoreCase(newLongCommObj.getRuns())
									&& mainCommOBj.isBall() == newLongCommObj.isBall() && mainCommOBj.getBatsman().equalsIgnoreCase(newLongCommObj.getBatsman())
									&& mainCommOBj.getBowler().equalsIgnoreCase(newLongCommObj.getBowler())
									&& mainCommOBj.getDetail().equalsIgnoreCase(newLongCommObj.getDetail()))
							{
								Log.d(TAG, "SDK Replacing element at index : j with comm: " + mainCommOBj.getCommentary());
								mainCommentaryList.set(j, newLongCommObj);
								isMatchFound = true;
								break;
							}
							else if (mainCommOBj.getId().isEmpty() && mainCommOBj.getOver().equalsIgnoreCase(newLongCommObj.getOver())
									&& mainCommOBj.getRuns().equalsIgnoreCase(newLongCommObj.getRuns())
									&& mainCommOBj.isBall() == newLongCommObj.isBall() && mainCommOBj.getBatsman().equalsIgnoreCase(newLongCommObj.getBatsman())
									&& mainCommOBj.getBowler().equalsIgnoreCase(newLongCommObj.getBowler())
									&& mainCommOBj.getDetail().equalsIgnoreCase(newLongCommObj.getDetail()))
							{
								Log.d(TAG, "SDK Replacing element at index : j with comm: " + mainCommOBj.getCommentary());
								mainCommentaryList.set(j, newLongCommObj);
								isMatchFound = true;
								break;
							}
							else if (mainCommOBj.getId().equals(newLongCommObj.getId()) && !mainCommOBj.getId().isEmpty())
							{
								mainCommentaryList.set(j, newLongCommObj);
								isMatchFound = true;
								break;
							}

						}
						if (!isMatchFound) // if no match found, add it to main commentary
											// array list
						{
							mainCommentaryList.add(newLongCommObj);
						}

						// Re-sorting after each insert keeps the list in Commentary's own ordering
						// for the next comparison and for the listener.
						Collections.sort(mainCommentaryList);

					}

					ArrayList<Commentary> mainCommentaryList = DataSingleton.getInstance().getCommentary();
					eventListener.commentaryDataAvailable(mainCommentaryList);

				}

			}

		}

		// Applies a pushed scorecard to the store and delivers it only if the selected inning is
		// the latest after the update.
		void fireScoreChangeEvent(JSONObject fullJSON) throws MatchCenterException
		{
			if (eventListener != null)
			{
				JSONObject contentJSONObj = fullJSON.optJSONObject("content");
				Scorecard previousScorecard = DataSingleton.getInstance().getScorecard();
				// The count is taken before the update so a newly started inning can be detected.
				// If the user was on inning 1 of 1 and the push brings inning 2, the selection
				// moves to 2; a user on inning 1 of 2 stays there and gets nothing.
				int previousInnNumber = (previousScorecard != null && previousScorecard.getInnings() != null) ? previousScorecard.getInnings().size() : 0;
				DataSingleton.getInstance().updateScorecardWithNewData(contentJSONObj);
				Scorecard scorecard = DataSingleton.getInstance().getScorecard();

				if (scorecard != null)
				{
					int latestInnNumber = scorecard.getInnings().size();
					// A new inning is followed when the user was viewing the previous latest inning.
					if (userSelectedInningNumber == previousInnNumber && latestInnNumber > previousInnNumber)
					{
						userSelectedInningNumber = latestInnNumber;
					}

					if (userSelectedInningNumber == latestInnNumber)
					{
						// The latest inning's short commentary is flagged and put at the front of
						// the stored list. A later full commentary push for the same ball then
						// replaces it through the first match branch of fireCommentaryChangeEvent.
						// It is not inserted while the stored list is null.
						Commentary shortCommentary = scorecard.getInnings().get(scorecard.getInnings().size() - 1).getShortCommentary();
						if (shortCommentary != null)
						{
							shortCommentary.setShortCommentary(true);
						}
						if (shortCommentary != null && DataSingleton.getInstance().getCommentary() != null)
						{
							DataSingleton.getInstance().getCommentary().add(0, shortCommentary);
						}

						MappedScorecard mappedSC = getMappedScorecard(scorecard);
						eventListener.scorecardDataAvailable(scorecard, mappedSC);

					}

				}

			}
		}

		@Override
		public void onError(Throwable t)
		{
			Log.d(TAG, "SDK Error connecting to event source");
			isEventSourceConnected = false;

			// A poll already in progress reschedules itself in its onPostExecute, so no new post
			// is needed.
			if (livePollingAsync != null && livePollingAsync.getStatus() == AsyncTask.Status.RUNNING)
			{
				Log.d("", "sdk onerror livepollingasync already running ");
			}
			else
			{
				if (hasStartedPollingOnError == false)
				{
					hasStartedPollingOnError = true;
					Log.d("", "sdk onerror livepollingasync post ");
					livePollingHandler.post(livePollingRunnable);
				}
			}

		}

		@Override
		public void onConnect() throws Exception
		{
			Log.d(TAG, "SDK Connected to event source");
			isEventSourceConnected = true;
			hasStartedPollingOnError = false;

		}
	};

	/**
	 * Match phases reported by the store after a fetch; DataFetchAsync chooses between refetching,
	 * streaming and a single delivery from them.
	 */
	public enum MATCH_STATUS_ENUM
	{
		PREMATCH, LIVE, POSTMATCH, STATUS_NOT_AVAILABLE
	}

	/**
	 * Base for the scorecard file "<gameCode>.json" and the per-inning commentary files.
	 */
	public static final String MATCHCENTRE_BASE_URL = "http://scores.example/cricket/data/";
	DataFetchAsync dataFetchAysnc;

	/**
	 * After 20000 ms, on the Looper of the calling thread, closes the push stream and clears the
	 * connected flag. The next livePollingRunnable run, if one is posted, will then poll.
	 */
	public void simulateDisconnectPOfPush()
	{
		Handler dissHandler = new Handler();

		Runnable dissRnnable = new Runnable()
		{
			@Override
			public void run()
			{
				Log.d("", "SDK manual disconnect running");
				if (eventSource != null)
				{
					eventSource.close();
					Log.d(TAG, "SDK Error connecting to event source");
					isEventSourceConnected = false;
				}
			}
		};

		dissHandler.postDelayed(dissRnnable, 20000);
	}

	private void initialize()
	{
		// The same task is also re-run by prematchRunnable; each run needs a new instance because
		// an AsyncTask executes only once.
		new DataFetchAsync().execute();
	}

	private class DataFetchAsync extends AsyncTask<Void, Void, Void>
	{

		@Override
		protected Void doInBackground(Void... params)
		{
			Log.d(TAG, "SDK: Async doinBackground");
			// Scorecard first, then commentary. A failure is only printed, so onPostExecute still
			// runs on whatever status the store holds.
			try
			{
				DataSingleton.getInstance().fetchAndUpdateInitialScorecardData(fullFileScorecardURL());
				DataSingleton.getInstance().fetchAndSaveInitialCommentaryData();
			}
			catch (MatchCenterException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result)
		{
			super.onPostExecute(result);
			Scorecard scorecard;
			ArrayList<Commentary> commList;
			MappedScorecard mappedScorecard;
			Log.d(TAG, "SDK:DataFetchAsync OnPostExecute");

			if (DataSingleton.getInstance().getMatchStatusEnumValue() == MATCH_STATUS_ENUM.PREMATCH)
			{
				Log.d(TAG, "SDK:DataFetchAsync OnPostExecute: prematch");
				scorecard = DataSingleton.getInstance().getScorecard();
				commList = DataSingleton.getInstance().getCommentary();
				mappedScorecard = getMappedScorecard(scorecard);

				eventListener.scorecardDataAvailable(scorecard, mappedScorecard);
				eventListener.commentaryDataAvailable(commList);
				// The whole fetch is repeated after the interval, so pre-match keeps refreshing
				// until the status changes.
				prematchHandler.postDelayed(prematchRunnable, refreshIntervalInMilliSeconds);
			}
			else if (DataSingleton.getInstance().getMatchStatusEnumValue() == MATCH_STATUS_ENUM.LIVE)
			{
				scorecard = DataSingleton.getInstance().getScorecard();
				if (scorecard != null)
				{
					// The first live delivery selects the latest inning, e.g. 2 when two innings
					// exist.
					userSelectedInningNumber = scorecard.getInnings().size();
				}

				Log.d(TAG, "SDK:DataFetchAsync  Onpostexecute :: live");

				// Drops any pending pre-match refetch so only the stream or the polling path
				// continues.
				if (prematchHandler != null)
					prematchHandler.removeCallbacks(prematchRunnable);

				commList = DataSingleton.getInstance().getCommentary();
				MappedScorecard mappedSC = getMappedScorecard(scorecard);
				eventListener.scorecardDataAvailable(scorecard, mappedSC);
				eventListener.commentaryDataAvailable(commList);
				// Opens the push stream in the background; connection errors there fall back to
				// polling.
				new InternetTask().execute();
			}
			else if (DataSingleton.getInstance().getMatchStatusEnumValue() == MATCH_STATUS_ENUM.POSTMATCH)
			{
				Log.d(TAG, "SDK: Onpostexecute :: postmatch");

				scorecard = DataSingleton.getInstance().getScorecard();
				if (scorecard != null)
				{
					// A finished match gets this single delivery and no further refresh is
					// scheduled.
					userSelectedInningNumber = scorecard.getInnings().size();
				}

				commList = DataSingleton.getInstance().getCommentary();
				MappedScorecard mappedSC = getMappedScorecard(scorecard);
				eventListener.scorecardDataAvailable(scorecard, mappedSC);
				eventListener.commentaryDataAvailable(commList);
			}
			else
			{
				// Status not known yet, so the full fetch is tried again after the interval.
				prematchHandler.postDelayed(prematchRunnable, refreshIntervalInMilliSeconds);
			}

		}
	}

	public MATCH_STATUS_ENUM getMatchStatus()
	{
		// Reflects the last fetch or push stored in DataSingleton, not a fresh request.
		return DataSingleton.getInstance().getMatchStatusEnumValue();
	}

	private String fullFileScorecardURL()
	{
		long currentTime = System.currentTimeMillis();
		// The millisecond timestamp makes every URL different, so no cached copy is served; for
		// game "g1" it gives base + "g1.json?nocache=<ms>".
		String finalURL = MATCHCENTRE_BASE_URL + gameCode + ".json?nocache=" + currentTime;
		Log.d(TAG, "fullFileURL : " + finalURL);

		return finalURL;
	}

	/**
	 * new Handler() binds to the Looper of the thread that builds the SDK; the runnables run on
	 * that thread.
	 */
	Handler prematchHandler = new Handler();
	Runnable prematchRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			Log.d(TAG, "SDK:prematchRunnable :: run");
			dataFetchAysnc = new DataFetchAsync();
			dataFetchAysnc.execute();
		}
	};

	Handler livePollingHandler = new Handler();
	/**
	 * Skips polling while the stream is connected. Otherwise it starts a new LiveMatchPollingAsync
	 * unless the current one is RUNNING, and replaces finished instances because an AsyncTask runs
	 * only once.
	 */
	Runnable livePollingRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			Log.d(TAG, "SDK livePollingRunnable :: run");
			if (isEventSourceConnected == true)
			{
				Log.d(TAG, "SDK: livePollingRunnable :: isEventSourceConnected :YES ");
				prematchHandler.removeCallbacks(livePollingRunnable);
			}
			else
			{
				Log.d(TAG, "SDK: livePollingRunnable :: isEventSourceConnected :NO ");
				if (livePollingAsync == null)
				{
					livePollingAsync = new LiveMatchPollingAsync();
					livePollingAsync.execute();
				}
				else
				{
					Log.d(TAG, "SDK: livePollingAsync is not null ");

					if (livePollingAsync.getStatus() == AsyncTask.Status.RUNNING)
					{
						Log.d("", "sdk livepolling already running");
					}
					else
					{
						Log.d("", "sdk livepolling is nOT running");
						livePollingAsync = new LiveMatchPollingAsync();
						livePollingAsync.execute();
					}
				}

			}

		}
	};
	LiveMatchPollingAsync livePollingAsync;

	/**
	 * The selection is stored first, so pushes and polls for other innings stop reaching the
	 * listener even when this method returns early. With no scorecard nothing is delivered, and
	 * with no innings an empty list is delivered.
	 */
	public void getDataForInning(int reqInnNumber)
	{
		userSelectedInningNumber = reqInnNumber;
		Scorecard sc = DataSingleton.getInstance().getScorecard();
		if (sc == null)
			return;

		if (sc.getInnings() == null || sc.getInnings().size() <= 0)
		{
			eventListener.commentaryDataAvailable(new ArrayList<Commentary>());
			return;
		}

		if (getMatchStatus() == MATCH_STATUS_ENUM.PREMATCH)
		{
			// Before the match only inning 1 has stored commentary; other numbers get an empty
			// list.
			if (reqInnNumber == 1)
			{
				eventListener.commentaryDataAvailable(DataSingleton.getInstance().getCommentary());
			}
			else
			{
				eventListener.commentaryDataAvailable(new ArrayList<Commentary>());
			}
		}
		else if (getMatchStatus() == MATCH_STATUS_ENUM.LIVE)
		{
			int latestInnNo = sc.getInnings().size();
			if (reqInnNumber == latestInnNo)
			{
				if (DataSingleton.getInstance().getCommentary() != null)
				{
					// The stored list is emptied before the refetch. A push arriving meanwhile
					// merges into the empty list, and OtherInningCommentaryAsync then replaces it
					// with the fetched file.
					DataSingleton.getInstance().getCommentary().clear();
				}
				new OtherInningCommentaryAsync().execute(reqInnNumber);
			}
			else if (reqInnNumber < latestInnNo)
			{
				new OtherInningCommentaryAsync().execute(reqInnNumber);
			}
			else if (reqInnNumber > latestInnNo)
			{
				// An inning that has not started yet gets an empty list and no fetch.
				eventListener.commentaryDataAvailable(new ArrayList<Commentary>());
				return;
			}
		}
		else if (getMatchStatus() == MATCH_STATUS_ENUM.POSTMATCH)
		{
			// After the match, a number beyond the last inning is ignored and nothing is
			// delivered.
			if (reqInnNumber > sc.getInnings().size())
			{
				Log.d("", "Invalid inning requested");
				return;
			}

			new OtherInningCommentaryAsync().execute(reqInnNumber);
		}
	}

	/**
	 * Fetches the full commentary file of one inning and makes it the stored list. For game "g1"
	 * and inning 2 the file is "star$g1_commentary_all_2.json" with a nocache timestamp.
	 */
	private class OtherInningCommentaryAsync extends AsyncTask<Integer, Void, ArrayList<Commentary>>
	{

		@Override
		protected ArrayList<Commentary> doInBackground(Integer... params)
		{
			ArrayList<Commentary> list = null;
			Scorecard sc = DataSingleton.getInstance().getScorecard();

			if (sc == null || sc.getInnings() == null)
			{
				return null;
			}

			int commNumber = params[0];
			long time = System.currentTimeMillis();

			String url = MATCHCENTRE_BASE_URL + "star$" + gameCode + "_commentary_all" + "_" + commNumber + ".json?nocache=" + time;

			try
			{
				list = DataSingleton.getInstance().fetchCommentaryDataFromURL(url);
			}
			catch (MatchCenterException e)
			{
				e.printStackTrace();
			}

			return list;
		}

		protected void onPostExecute(ArrayList<Commentary> result)
		{
			super.onPostExecute(result);
			// The result is stored even when null (failed fetch), and the listener is then not
			// called. fireCommentaryChangeEvent later starts from a new empty list, and
			// fireScoreChangeEvent skips inserting the short commentary.
			DataSingleton.getInstance().setCommentary(result);
			if (result != null)
			{
				eventListener.commentaryDataAvailable(result);
			}

		}
	}

	/**
	 * One poll: refetch the full scorecard, then the commentary file of the latest inning (the
	 * innings count). It returns {scorecard, commentary or null}, or null when a fetch throws.
	 */
	private class LiveMatchPollingAsync extends AsyncTask<Void, Void, Object[]>
	{
		@Override
		protected Object[] doInBackground(Void... params)
		{
			Log.d("", "SDK Live polling do in bg");
			try
			{
				String scorecardURL = fullFileScorecardURL();

				DataSingleton.getInstance().fetchAndUpdateInitialScorecardData(scorecardURL);

				Scorecard newScorecard = DataSingleton.getInstance().getScorecard();
				Object[] os = new Object[2];
				os[0] = newScorecard;
				if (newScorecard != null && newScorecard.getInnings() != null)
				{
					long time = System.currentTimeMillis();
					int latestCommNumber = newScorecard.getInnings().size();
					String commentaryURL = MATCHCENTRE_BASE_URL + "star$" + gameCode + "_commentary_all_" + latestCommNumber + ".json?nocache=" + time;
					ArrayList<Commentary> commentaryList = DataSingleton.getInstance().fetchCommentaryDataFromURL(commentaryURL);
					os[1] = commentaryList;
				}
				else
				{
					os[1] = null;
				}
				return os;
			}
			catch (MatchCenterException e)
			{
				e.printStackTrace();
				// A null result makes onPostExecute return without rescheduling, so polling stops
				// until onError or a failed connect posts the runnable again.
				return null;
			}

		}

		protected void onPostExecute(Object[] result)
		{
			super.onPostExecute(result);
			Log.d("", "SDK : Live polling onPostExecute");
			if (result == null)
				return;

			Scorecard scorecard = (Scorecard) result[0];
			ArrayList<Commentary> commArrayList = (ArrayList<Commentary>) result[1];
			MappedScorecard mappedSC = getMappedScorecard(scorecard);

			// Unlike a score push, the polled scorecard is delivered whatever inning is selected.
			// With 3 innings and inning 2 selected, the polled commentary is neither stored nor
			// delivered.
			eventListener.scorecardDataAvailable(scorecard, mappedSC);
			// Polled commentary is for the latest inning, so it is only used while that inning is selected.
			if (scorecard == null || scorecard.getInnings() == null || userSelectedInningNumber == scorecard.getInnings().size())
			{
				if (commArrayList != null)
				{
					DataSingleton.getInstance().setCommentary(commArrayList);
				}
				// The listener can receive null here when the commentary could not be fetched.
				eventListener.commentaryDataAvailable(commArrayList);
			}
			// Each poll schedules the next until the match is over; livePollingRunnable also ends
			// the chain once the stream is connected.
			if (getMatchStatus() == MATCH_STATUS_ENUM.POSTMATCH)
			{
				livePollingHandler.removeCallbacks(livePollingRunnable);
			}
			else
			{
				Log.d("", "sdk post delayed: refreshrate: " + refreshIntervalInMilliSeconds);
				livePollingHandler.postDelayed(livePollingRunnable, refreshIntervalInMilliSeconds);
			}

		}
	}

	/**
	 * Opens the push stream off the main thread; from then on eventSourceHandler drives updates.
	 */
	public class InternetTask extends AsyncTask<Void, Void, Void>
	{
		String response = "";

		@Override
		protected Void doInBackground(Void... params)
		{
			String eventSourceURL = EVENTSOURCE_BASE_URL + gameCode;
			try
			{
				eventSource = new EventSource(URI.create(eventSourceURL), eventSourceHandler);
				eventSource.connect();
			}
			catch (Exception e)
			{
				// fall back to polling when the push stream cannot be opened
				e.printStackTrace();
				isEventSourceConnected = false;

				// Posting from this background thread is fine because the Handler is bound to the
				// constructing thread's Looper.
				livePollingHandler.post(livePollingRunnable);
			}
			return null;
		}
	}

	/**
	 * Flattens a Scorecard into a MappedScorecard: team A is the home side, team B the away side,
	 * and player details come from the latest inning. Any exception, including a null scorecard,
	 * an unknown team or player id, or an empty innings list, is printed and makes the result
	 * null. Callers pass that null on to the listener.
	 */
	private MappedScorecard getMappedScorecard(Scorecard sc)
	{
		try
		{

			MappedScorecard mappedSC = new MappedScorecard();
			if (sc.getMatchDetail() == null)
			{
				return null;
			}

			mappedSC.setMatchId(sc.getMatchDetail().getMatchId());

			mappedSC.setTeamAId(sc.getMatchDetail().getTeamHome());
			mappedSC.setTeamBId(sc.getMatchDetail().getTeamAway());
			mappedSC.setTeamAShortName(sc.getTeams().get(sc.getMatchDetail().getTeamHome()).getNameShort());
			mappedSC.setTeamAFullName(sc.getTeams().get(sc.getMatchDetail().getTeamHome()).getNameFull());
			mappedSC.setTeamBShortName(sc.getTeams().get(sc.getMatchDetail().getTeamAway()).getNameShort());
			mappedSC.setTeamBFullName(sc.getTeams().get(sc.getMatchDetail().getTeamAway()).getNameFull());
			mappedSC.setWinningTeamId(sc.getMatchDetail().getWinningteam());
			mappedSC.setDay(sc.getMatchDetail().getDay());

			// Result text wins when present and non-empty; otherwise the equation text is used.
			if (sc.getMatchDetail().getResult() != null && !sc.getMatchDetail().getResult().isEmpty())
			{
				mappedSC.setMatchResult(sc.getMatchDetail().getResult());
			}
			else if (sc.getMatchDetail().getEquation() != null)
			{
				mappedSC.setMatchResult(sc.getMatchDetail().getEquation());
			}

			if (sc.getInnings() != null)
			{
				ArrayList<String> teamAScore = new ArrayList<String>();
				ArrayList<String> teamBScore = new ArrayList<String>();

				ArrayList<String> teamAOvers = new ArrayList<String>();
				ArrayList<String> teamBOvers = new ArrayList<String>();

				ArrayList<Boolean> teamADeclaredArray = new ArrayList<Boolean>();
				ArrayList<Boolean> teamBDeclaredArray = new ArrayList<Boolean>();

				// Each inning adds "total/wickets" (e.g. 245 and 7 give "245/7") and its overs to
				// the home lists when the batting team matches home, ignoring case, and to the
				// away lists otherwise. Per-team lists therefore keep inning order.
				for (Inning inn : sc.getInnings())
				{
					String scorestr = inn.getTotal() + "/" + inn.getWickets();
					if (inn.getBattingteam().equalsIgnoreCase(sc.getMatchDetail().getTeamHome()))
					{
						teamAScore.add(scorestr);
						teamAOvers.add(inn.getOvers());
					}
					else
					{
						teamBScore.add(scorestr);
						teamBOvers.add(inn.getOvers());
					}

					// Declared flags are added only when the batting team matches home or away, so
					// these lists can be shorter than the score lists.
					if (inn.getBattingteam().equalsIgnoreCase(sc.getMatchDetail().getTeamHome()))
					{
						teamADeclaredArray.add(inn.isDeclared());
					}
					else if (inn.getBattingteam().equalsIgnoreCase(sc.getMatchDetail().getTeamAway()))
					{
						teamBDeclaredArray.add(inn.isDeclared());
					}

				}

				mappedSC.setTeamADeclared(teamADeclaredArray);
				mappedSC.setTeamBDeclared(teamBDeclaredArray);

				mappedSC.setTeamAScores(teamAScore);
				mappedSC.setTeamAOvers(teamAOvers);
				mappedSC.setTeamBScores(teamBScore);
				mappedSC.setTeamBOvers(teamBOvers);
				// The last element is the latest inning; with no innings get(-1) throws and the
				// whole mapping becomes null.
				mappedSC.setBattingTeamId(sc.getInnings().get(sc.getInnings().size() - 1).getBattingteam());
				if (sc.getInnings().size() > 0)
				{
					mappedSC.setFirstBattingTeamId(sc.getInnings().get(0).getBattingteam());
				}

				if (sc.getMatchDetail().getMatchType().equalsIgnoreCase("test"))
				{
					mappedSC.setTestMatch(true);
				}
				else
				{
					mappedSC.setTestMatch(false);
				}

				mappedSC.setCurrentOver(sc.getInnings().get(sc.getInnings().size() - 1).getOvers());

				// Current-over details come from the first bowler whose this-over array is
				// non-null.
				for (Bowler bowler : sc.getInnings().get(sc.getInnings().size() - 1).getBowlerArray())
				{
					if (bowler.getThisOverArray() != null)
					{
						mappedSC.setCurrentOverInfo(bowler.getThisOverArray());
						break;
					}
				}

				ArrayList<Batsman> scorecardBatsmanarray = sc.getInnings().get(sc.getInnings().size() - 1).getBatsmanArray();
				ArrayList<MappedBatsman> mappedBatsmanArray = new ArrayList<MappedBatsman>();
				for (Batsman batsman : scorecardBatsmanarray)
				{
					MappedBatsman mappedBatsman = new MappedBatsman();
					mappedBatsman.setBatsman(batsman.getBatsman());
					mappedBatsman.setRuns(batsman.getRuns());
					mappedBatsman.setBalls(batsman.getBalls());
					mappedBatsman.setFours(batsman.getFours());
					mappedBatsman.setSixes(batsman.getSixes());
					mappedBatsman.setDots(batsman.getDots());
					mappedBatsman.setStrikeRate(batsman.getStrikeRate());
					mappedBatsman.setDismissal(batsman.getDismissal());
					mappedBatsman.setBowler(batsman.getBowler());
					mappedBatsman.setFielder(batsman.getFielder());
					mappedBatsman.setHowOut(batsman.getHowOut());
					mappedBatsman.setIsonstrike(batsman.Isonstrike);
					mappedBatsman.setBatting(batsman.isBatting);

					String battingTeamId = sc.getInnings().get(sc.getInnings().size() - 1).getBattingteam();
					// Name, keeper and captain flags come from the batting team's player map,
					// keyed by the batsman id.
					String batsmanName = sc.getTeams().get(battingTeamId).getPlayerMap().get(batsman.getBatsman()).getNameFull();

					boolean isKeeper = sc.getTeams().get(battingTeamId).getPlayerMap().get(batsman.getBatsman()).isKeeper;
					boolean isCaptain = sc.getTeams().get(battingTeamId).getPlayerMap().get(batsman.getBatsman()).isCaptain;
					mappedBatsman.setKeeper(isKeeper);
					mappedBatsman.setCaptain(isCaptain);
					mappedBatsman.setBatsmanName(batsmanName);

					mappedBatsmanArray.add(mappedBatsman);
				}
				mappedSC.setBatsmanInfo(mappedBatsmanArray);

				ArrayList<Bowler> scorecardBowlerarray = sc.getInnings().get(sc.getInnings().size() - 1).getBowlerArray();
				ArrayList<MappedBowler> mappedBowlerArray = new ArrayList<MappedScorecard.MappedBowler>();
				for (Bowler bowler : scorecardBowlerarray)
				{
					MappedBowler mappedBowler = new MappedBowler();
					mappedBowler.setBowler(bowler.getBowler());
					mappedBowler.setOvers(bowler.getOvers());
					mappedBowler.setMaidens(bowler.getMaidens());
					mappedBowler.setRuns(bowler.getRuns());
					mappedBowler.setWickets(bowler.getWickets());
					mappedBowler.setEconomyrate(bowler.getEconomyrate());
					mappedBowler.setBowlingTandem(bowler.isBowlingTandem());
					mappedBowler.setBowlingNow(bowler.isBowlingNow());
					mappedBowler.setNoballs(bowler.getNoballs());
					mappedBowler.setWides(bowler.getWides());
					mappedBowler.setDots(bowler.getDots());
					mappedBowler.setCaptain(bowler.isCaptain);

					String battingTeamId = sc.getInnings().get(sc.getInnings().size() - 1).getBattingteam();
					String bowlingTeamId;
					// The bowling side is whichever of home and away is not batting.
					if (sc.getMatchDetail().getTeamHome().equalsIgnoreCase(battingTeamId))
					{
						bowlingTeamId = sc.getMatchDetail().getTeamAway();
					}
					else
					{
						bowlingTeamId = sc.getMatchDetail().getTeamHome();
					}

					String bowlerName = sc.getTeams().get(bowlingTeamId).getPlayerMap().get(bowler.getBowler()).getNameFull();
					boolean isCaptain = sc.getTeams().get(bowlingTeamId).getPlayerMap().get(bowler.getBowler()).isCaptain;

					mappedBowler.setCaptain(isCaptain);
					mappedBowler.setBowlerName(bowlerName);

					mappedBowlerArray.add(mappedBowler);
				}
				mappedSC.setBowlerInfo(mappedBowlerArray);

			}
			return mappedSC;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Receives every delivery. The mapped scorecard may be null when mapping fails, and the
	 * commentary list may be null or empty.
	 */
	public interface MatchCenterEventListener
	{
		public void scorecardDataAvailable(Scorecard sc, MappedScorecard mappedScorecard);

		public void commentaryDataAvailable(ArrayList<Commentary> commentaryList);
	}
}
