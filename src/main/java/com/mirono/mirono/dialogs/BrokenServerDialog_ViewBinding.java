/*
 * Binds a BrokenServerDialog's message view and try_again view by id and forwards clicks on
 * try_again to tryAgainClicked; unbind clears both fields and the listener and may run only once.
 */
package com.mirono.mirono.dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirono.mirono.R;

public class BrokenServerDialog_ViewBinding implements Unbinder {
  private BrokenServerDialog target;

  private View view7f0901f1;

  public BrokenServerDialog_ViewBinding(BrokenServerDialog target) {
    // Searches under the window's decor view, so it must run after the layout is set;
    // BrokenServerDialog does this by calling ButterKnife.bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public BrokenServerDialog_ViewBinding(final BrokenServerDialog target, View source) {
    this.target = target;

    View view;
    target.checkConn = Utils.findRequiredViewAsType(source, R.id.check_connection_tv, "field 'checkConn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.try_again, "field 'tryAgain' and method 'tryAgainClicked'");
    target.tryAgain = Utils.castView(view, R.id.try_again, "field 'tryAgain'", TextView.class);
    view7f0901f1 = view;
    // The debouncing listener ignores a repeat click arriving before the first is handled, so
    // setTryAgain is not triggered twice by one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryAgainClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BrokenServerDialog target = this.target;
    // A second unbind throws rather than clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkConn = null;
    target.tryAgain = null;

    view7f0901f1.setOnClickListener(null);
    view7f0901f1 = null;
  }
}
