/*
 * Connects a BanDialog to its layout: the constructor finds the info text, two support text views
 * and the download layout by id, stores them in the dialog's fields, and routes clicks on the
 * support views to telegramClicked and instagramClicked. unbind undoes this and may run only once.
 */
package com.mirono.mirono.dialogs;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirono.mirono.R;

public class BanDialog_ViewBinding implements Unbinder {
  private BanDialog target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View view7f0901c9;

  private View view7f0901c8;

  public BanDialog_ViewBinding(BanDialog target) {
    // Looks up views under the window's decor view, so the dialog's content must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public BanDialog_ViewBinding(final BanDialog target, View source) {
    this.target = target;

    View view;
    target.versionInfo = Utils.findRequiredViewAsType(source, R.id.txt_info, "field 'versionInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.supp_telegram, "field 'telegramSupp' and method 'telegramClicked'");
    target.telegramSupp = Utils.castView(view, R.id.supp_telegram, "field 'telegramSupp'", TextView.class);
    view7f0901c9 = view;
    // The debouncing listener ignores a second click that arrives before the first is handled, so
    // a fast double tap calls telegramClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.telegramClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.supp_instagram, "field 'instagramSupp' and method 'instagramClicked'");
    target.instagramSupp = Utils.castView(view, R.id.supp_instagram, "field 'instagramSupp'", TextView.class);
    view7f0901c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.instagramClicked();
      }
    });
    target.btnDL = Utils.findRequiredViewAsType(source, R.id.btnDL, "field 'btnDL'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    BanDialog target = this.target;
    // A second unbind throws instead of running again on cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.versionInfo = null;
    target.telegramSupp = null;
    target.instagramSupp = null;
    target.btnDL = null;

    // Removing the listeners keeps the views from still calling into the released dialog.
    view7f0901c9.setOnClickListener(null);
    view7f0901c9 = null;
    view7f0901c8.setOnClickListener(null);
    view7f0901c8 = null;
  }
}
