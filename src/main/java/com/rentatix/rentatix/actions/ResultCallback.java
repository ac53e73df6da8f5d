package com.rentatix.rentatix.actions;

/**
 * <p>
 * Allows clients to get results from actions.
 * </p>
 * @param <ReturnType> The type of the action's result
 */
public interface ResultCallback<ReturnType> {

	/**
	 * Called if the action suceeds.
	 * @param action The action object; must be a subclass of DataManagerAction
	 * @param result Action-specific result. See the Javadoc for the action's class for details.
	 */
	void onSuccess(final DataManagerAction<ReturnType> action, final ReturnType result);

	/**
	 * Called if the action fails.
	 * @param action The action object; must be a subclass of DataManagerAction
	 * @param error Localized description of the error.
	 */
	void onError(final DataManagerAction<ReturnType> action, final StringResourceMessage error);
}
