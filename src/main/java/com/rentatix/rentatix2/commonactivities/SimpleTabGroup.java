/*
 * Hosts child activities inside one tab through the LocalActivityManager, keeping their string ids
 * on tabStack with the visible child on top. startTab pushes a new id and shows its window. popTab
 * and the back key destroy the top child, and showTopTab redraws the one beneath it, finishing the
 * group when none remain. On pause the stack is trimmed to its root unless launchIntent has just
 * started an outside activity.
 */
package com.rentatix.rentatix2.commonactivities;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.rentatix.rentatix.application.Logger;

import java.util.Stack;

/**
 * An ActivityGroup that keeps a stack of child activities within a tab.
 */
public abstract class SimpleTabGroup extends ActivityGroup {

  private static final Logger LOG = new Logger("Tabs");

  /**
   * Ids are millisecond timestamps as text; the bottom entry is the root activity started in
   * onCreate.
   */
  Stack<String> tabStack;

  /**
   * Set by launchIntent and cleared in onResume, so returning from an outside activity keeps the
   * stacked children that onPause would otherwise destroy.
   */
  private boolean launchingActivity = false;

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must exist before startTab pushes the root id.
    tabStack = new Stack<String>();
    final Bundle extras = getIntent().getExtras();
    startTab(getRootActivityClass(), extras);
  }

  @Override
  protected void onPause() {
    if (!launchingActivity) {
      // Pops from the top until only the root is left, e.g. a stack of three ids loses two.
      while (tabStack.size() > 1) {
        popTab(getActivityById(tabStack.peek()));
      }
    }

    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Starts the top id again with its own intent and reattaches its window.
    showTopTab();
    launchingActivity = false;
  }

  protected abstract Class<?> getRootActivityClass();

  public static SimpleTabGroup getTabGroup(final Activity activity) {
    // An activity with no parent gives null before any instanceof check.
    if (activity.getParent() == null) {
      return null;
    } else if (activity instanceof SimpleTabGroup) {
      return (SimpleTabGroup) activity;
    } else if (activity.getParent() instanceof SimpleTabGroup) {
      return (SimpleTabGroup) activity.getParent();
    } else {
      // Look at most two more levels up the parent chain.
      int levelsLeft = 2;
      // Beginning at the parent, the loop checks the grandparent and then the great-grandparent,
      // so the search reaches at most three levels above the activity.
      Activity ancestor = activity.getParent();
      while (ancestor.getParent() != null && levelsLeft != 0) {
        if (ancestor.getParent() instanceof SimpleTabGroup) {
          return (SimpleTabGroup) ancestor.getParent();
        }
        ancestor = ancestor.getParent();
        levelsLeft--;
      }
      return null;
    }
  }

  public static Context getTabGroupContext(final Activity activity) {
    return getTabGroup(activity);
  }

  /**
   * Used to start a new tab activity. This takes care of managing the activity stack.
   */
  public final void startTab(final Class<?> activityClass, final Bundle options) {
    final Intent intent = new Intent(getParent(), activityClass);
    if (options != null) {
      intent.putExtras(options);
    }
    // The id is pushed before startActivity so that tabStack.peek names the new child.
    final String id = Long.toString(System.currentTimeMillis());
    tabStack.push(id);
    // A null window leaves the current content in place (see applyWindow).
    Window window = getLocalActivityManager().startActivity(id, intent);
    applyWindow(window);
  }

  public final void launchIntent(final Intent intent, final boolean isForResult,
      final Integer requestCode) {
    // Marks this launch so the next onPause keeps the stack.
    this.launchingActivity = true;
    if (isForResult) {
      startActivityForResult(intent, requestCode);
    } else {
      startActivity(intent);
    }
  }

  /**
   * Close a child activity and remove it from the tab stack. Only the activity on top of the stack
   * is removed.
   */
  public final void popTab(final Activity activity) {
    // Only the top child is removed; a call for any lower child does nothing.
    if (activity != getActivityById(tabStack.peek())) {
      return;
    }
    // Passing true also finishes the activity while removing it from the manager.
    getLocalActivityManager().destroyActivity(tabStack.pop(), true);
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    if (getCurrentActivity() instanceof TabSwitchable) {
      getCurrentActivity();
    }
  }

  @Override
  public boolean onKeyDown(final int keyCode, final KeyEvent event) {
    if (keyCode != KeyEvent.KEYCODE_BACK) {
      return super.onKeyDown(keyCode, event);
    }
    // With an empty stack the back key is consumed and nothing else happens.
    if (tabStack.isEmpty()) {
      return true;
    }
    popTab(getActivityById(tabStack.peek()));
    // Once the root itself has been popped, the key goes to the default handling.
    if (tabStack.empty()) {
      return super.onKeyDown(keyCode, event);
    }
    showTopTab();
    return true;
  }

  private void showTopTab() {
    if (tabStack.empty()) {
      // No child is left, so the whole group closes.
      finish();
    } else {
      final Window window = getLocalActivityManager().startActivity(tabStack.peek(),
                                                                    getActivityById(tabStack.peek())
                                                                        .getIntent());
      applyWindow(window);
    }
  }

  private Activity getActivityById(final String id) {
    return getLocalActivityManager().getActivity(id);
  }

  private void applyWindow(final Window window) {
    if (window != null) {
      setContentView(window.getDecorView());
    }
  }
}
