package com.rentatix.rentatix.actions;

import com.rentatix.rentatix.application.DataManager;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.data.SessionManager;
import com.rentatix.rentatix.interfaces.SessionManagerLogonEvents;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>
 * Base class of every action run by the DataManager. An action is started with
 * {@link DataManager#execute(DataManagerAction)}: it is validated, then, once the session is logged on,
 * its work runs in {@link #execute()}; the outcome goes back on the main handler to its callback.
 * </p>
 * <p>
 * When no callback is given the action is its own callback, so subclasses may override
 * {@link #onSuccess(DataManagerAction, Object)} and {@link #onError(DataManagerAction, StringResourceMessage)}.
 * </p>
 * @param <T> The type of the action's result
 */
public abstract class DataManagerAction<T> implements ResultCallback<T> {

	public static final Logger LOG = new Logger("action");

	/**
	 * Atomic, so ids stay unique across threads. Shared by actions and requests.
	 */
	private static final AtomicInteger lastActionId = new AtomicInteger(0);

	protected DataManager dataManager;
	protected final int actionId;
	protected ResultCallback<T> callback;
	protected boolean cancelled;
	final SessionManagerLogonEvents logonListener = new LogonEventsListener(this);
	private Object tag;

	protected DataManagerAction(ResultCallback<T> callback) {
		this.actionId = nextActionId();
		// The constructor never leaves callback null; without one, the action answers itself.
		this.callback = (callback == null) ? this : callback;
	}

	/**
	 * @return a new id, unique in this process, for an action or a request
	 */
	public static int nextActionId() {
		// The first id is 1. After 2147483647 ids it wraps to negative values.
		return lastActionId.incrementAndGet();
	}

	/** The work of the action; runs once the session is logged on. */
	protected abstract void execute();

	/**
	 * Checks the action's values before it runs.
	 * @throws InvalidActionException if the action cannot run
	 */
	protected void validate() throws InvalidActionException {
	}

	/**
	 * @return how long, in milliseconds, to wait before polling for a user when the session is not logged on
	 */
	protected long getLoginDelay() {
		// 5000 ms is five seconds.
		return 5000L;
	}

	/**
	 * @return true for an action whose work is the logon itself (login, register), which runs
	 *         without waiting for one
	 */
	protected boolean isLogon() {
		return false;
	}

	/**
	 * Binds the action to the DataManager and validates it.
	 * @throws InvalidActionException if the action cannot run
	 */
	public void start(DataManager dataManager) throws InvalidActionException {
		this.dataManager = dataManager;
		validate();
	}

	/**
	 * Runs the work now when the session is logged on or the work is the logon; otherwise waits
	 * for the next logon event and polls for a user after {@link #getLoginDelay()}.
	 */
	public void run() {
		// An action cancelled before it runs never starts.
		if (this.cancelled) {
			return;
		}
		final SessionManager sessionManager = this.dataManager.getSessionManager();
		// Without isLogon, a login action would wait for a logon that only it can bring about.
		if (sessionManager.isLoggedOn() || isLogon()) {
			execute();
			return;
		}
		sessionManager.addLogonListener(this.logonListener);
		// The delayed poll is posted even though the listener may fire first; run() rechecks
		// cancelled.
		this.dataManager.getMainHandler().postDelayed(new LogonPollRunnable(this), getLoginDelay());
	}

	/** Delivers the result to the callback on the main handler. */
	public void finishWith(T result) {
		// Needs start() to have bound dataManager first; before that this throws a
		// NullPointerException.
		this.dataManager.getMainHandler().post(new ResultDeliveryRunnable(this, result));
	}

	/** Delivers the given error to the callback on the main handler. */
	public void failWithError(StringResourceMessage error) {
		this.dataManager.getMainHandler().post(new ErrorDeliveryRunnable(this, error));
	}

	/** Delivers the error named by a string resource. */
	public void failWithResource(int resourceId) {
		// The message is built on the caller's thread, then posted.
		failWithError(new StringResourceMessage(this.dataManager, resourceId));
	}

	/** Fails the action with the reason of a failed logon (or of a refused start). */
	public void onLogonFailed(int reason) {
		failWithResource(reason);
	}

	/** No result or error is delivered after this; a queued request of this action is cancelled. */
	public void cancel() {
		this.cancelled = true;
		// When cancel comes before start, only the flag is set.
		if (this.dataManager != null) {
			this.dataManager.getSessionManager().removeLogonListener(this.logonListener);
			// Cancels every request queued under this actionId. ActionGlobalSearch's name requests
			// share it, so all of them go together.
			this.dataManager.getSessionManager().cancelRequest(this.actionId);
		}
	}

	public void setCallback(ResultCallback<T> callback) {
		this.callback = callback;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Object getTag() {
		return this.tag;
	}

	/** Called when the action is its own callback; subclasses override to use the result. */
	@Override
	public void onSuccess(DataManagerAction<T> action, T result) {
	}

	/** Called when the action is its own callback; subclasses override to use the error. */
	@Override
	public void onError(DataManagerAction<T> action, StringResourceMessage error) {
	}
}
