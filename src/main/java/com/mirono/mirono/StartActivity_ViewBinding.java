/*
 * Wires StartActivity to its layout with ButterKnife: the constructor finds each required view by
 * id, stores it in the activity's fields and attaches click and touch listeners that call the
 * activity's handler methods. Views that carry listeners are also kept here so unbind can detach
 * them and clear the activity's fields. unbind works once; a second call throws
 * IllegalStateException.
 */
package com.mirono.mirono;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class StartActivity_ViewBinding implements Unbinder {
  private StartActivity target;

  private View view7f09002b;

  private View view7f0900a5;

  private View view7f0900a6;

  public StartActivity_ViewBinding(StartActivity target) {
    // Searches the window's decor view, so any view in the activity's whole window can be found.
    this(target, target.getWindow().getDecorView());
  }

  public StartActivity_ViewBinding(final StartActivity target, View source) {
    this.target = target;

    View view;
    target.version = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'version'", TextView.class);
    // findRequiredView throws if the id is absent; the quoted text names the field and methods in
    // that error message.
    view = Utils.findRequiredView(source, R.id.about_us_btn, "field 'aboutUs' and method 'aboutUsClicked'");
    target.aboutUs = Utils.castView(view, R.id.about_us_btn, "field 'aboutUs'", TextView.class);
    view7f09002b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.aboutUsClicked();
      }
    });
    target.startTV = Utils.findRequiredViewAsType(source, R.id.start_tv, "field 'startTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.color_1_layout, "field 'startLayout', method 'startLayoutClicked', and method 'startTouched'");
    target.startLayout = Utils.castView(view, R.id.color_1_layout, "field 'startLayout'", RelativeLayout.class);
    view7f0900a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startLayoutClicked();
      }
    });
    // If startTouched returns true, the touch is consumed and the view's own click handling, and
    // so startLayoutClicked, does not run for that gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.startTouched(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.color_2_IV, "field 'secColors' and method 'secColorClicked'");
    target.secColors = Utils.castView(view, R.id.color_2_IV, "field 'secColors'", ImageView.class);
    view7f0900a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.secColorClicked();
      }
    });
  }

  @Override
  public void unbind() {
    StartActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeat call fail the check above.
    this.target = null;

    target.version = null;
    target.aboutUs = null;
    target.startTV = null;
    target.startLayout = null;
    target.secColors = null;

    view7f09002b.setOnClickListener(null);
    view7f09002b = null;
    view7f0900a5.setOnClickListener(null);
    view7f0900a5.setOnTouchListener(null);
    view7f0900a5 = null;
    view7f0900a6.setOnClickListener(null);
    view7f0900a6 = null;
  }
}
