/*
 * Binds DetailInfoActivity's back button and list view from a root view, and sends back-button
 * clicks to the activity's onClick. unbind undoes both and may run only once.
 */
package com.minovel.register.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minovel.register.R;

public class DetailInfoActivity_ViewBinding implements Unbinder {
  private DetailInfoActivity target;

  /**
   * Kept so unbind can detach the click listener from the back button.
   */
  private View view2131165467;

  @UiThread
  public DetailInfoActivity_ViewBinding(DetailInfoActivity target) {
    // Uses the window's decor view as root, so both ids must already be in the activity's content
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailInfoActivity_ViewBinding(final DetailInfoActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_ib_back, "field 'titleIbBack' and method 'onClick'");
    target.titleIbBack = Utils.castView(view, R.id.title_ib_back, "field 'titleIbBack'", ImageButton.class);
    view2131165467 = view;
    // The debouncing listener ignores taps that come before its posted re-enable has run on the
    // main looper, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mListView = Utils.findRequiredViewAsType(source, R.id.adi_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailInfoActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleIbBack = null;
    target.mListView = null;

    view2131165467.setOnClickListener(null);
    view2131165467 = null;
  }
}
