package com.ralvonor.adinstrument;

import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A worker thread that posts one request per entry and reports each success and a single final
 * completion to the listener.
 */
public class UploadTask extends Thread {
	public interface UploadCompletionListener {
		void entryUploaded(long dbIndex);
		
		void uploadTaskDone(boolean allClean);
	}
	
	// log cat tag name
	private static final String CNAME = "ADI:UpTask";
	// instance counter to track requests in flight
	private int mInFlight = 0;
	
	// local listener
	private UploadCompletionListener mListener;
	// map containing extra info on the device
	private HashMap<String, String> mDeviceInfo;
	// list of entries to send 
	List<InstrumentEntry> mTodoList;
	// Tracking completeness
	private boolean mAllClean;
	
	/**
	 * Constructor
	 * @param ieList List of InstrumentEntry object to send
	 * @param deviceInfo Device info sent as HTTP request params
	 * @param listener Listener to deliver completion info to
	 */
	public UploadTask(List<InstrumentEntry> ieList, HashMap<String, String> deviceInfo, UploadCompletionListener listener) {
		mTodoList = ieList;
		mListener = listener;
		mDeviceInfo = deviceInfo;
	}

	/**
	 * Run the task in its thread: send individual requests to the client for each
	 * entry.
	 */
	@Override
	public void run () {
		// prepare counter
		mInFlight = mTodoList.size();
		// presume good things will happen
		mAllClean = true;
		// Start 
		for (final InstrumentEntry ie : mTodoList) {
			// Prepare the params object for this entry
			RequestParams params = new RequestParams (mDeviceInfo);
			// Entry fields are put after the device info, so an entry key with the same name
			// replaces the device value.
			Map<String, String> ieMap = ie.getAsDictionary();
			for (Map.Entry<String, String> e : ieMap.entrySet()) {
				params.put(e.getKey(), e.getValue());
			}
			// send the request
			Log.i(CNAME, "Launching upload for _ID " + ie.dbIndex);
			ADInstrumentClient.post("", params, new AsyncHttpResponseHandler() {
				// on successful completion, make note of success if there is a listener
				@Override
				public void onSuccess(int statusCode, String content) {
					Log.i(CNAME, "Succeeded uploading entry: " + ie.dbIndex);
					if (mListener != null) {
						mListener.entryUploaded(ie.dbIndex);
					}
				}

				// on failure, note error
				@Override
				public void onFailure(Throwable error, String content) {
					// One failure makes the whole batch report not clean, even if every other
					// entry succeeds.
					mAllClean = false;
					Log.w(CNAME, "Falied uploading entry: " + ie.dbIndex);
					Log.w(CNAME, "Error: " + error.toString());
					Log.w(CNAME, "Response: " + content);
				}
				
				// on the END, examine completion, and call the task completion listener if appropriate
				@Override
				public void onFinish() {
					// decrement the instance counter; the handlers finish on several threads
					boolean done;
					synchronized (UploadTask.this) {
						done = --mInFlight == 0;
					}
					// if the thread is done, callback
					if (done && mListener != null) {
						mListener.uploadTaskDone(mAllClean);
					}
				}
			});
		}		
	}
}
