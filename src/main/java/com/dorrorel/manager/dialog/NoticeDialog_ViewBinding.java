/*
 * Binds a NoticeDialog to its layout. The cancel and learn-more buttons, the two message views,
 * the title and the image view are looked up under the source view and stored in the dialog's
 * fields. Debounced click listeners on the two buttons call dismissDialog and learnMore. unbind
 * clears every field and both listeners and may run only once.
 */
package com.dorrorel.manager.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorrorel.manager.R;
import com.dorrorel.view.UySyllabelTextView;

public class NoticeDialog_ViewBinding implements Unbinder {
  private NoticeDialog target;

  private View view2131230789;

  private View view2131230791;

  @UiThread
  public NoticeDialog_ViewBinding(NoticeDialog target) {
    // Uses the dialog window's decor view, so the dialog's content view must already be set, as
    // both NoticeDialog constructors do before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeDialog_ViewBinding(final NoticeDialog target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws, with an error naming the field and method from the
    // quoted text.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'dismissDialog'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    view2131230789 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dismissDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_learn_more, "field 'btnLearnMore' and method 'learnMore'");
    target.btnLearnMore = Utils.castView(view, R.id.btn_learn_more, "field 'btnLearnMore'", Button.class);
    view2131230791 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.learnMore();
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_syllabel, "field 'tvContent'", UySyllabelTextView.class);
    target.tvContentZh = Utils.findRequiredViewAsType(source, R.id.tv_syllabel_zh, "field 'tvContentZh'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivNoticeImg = Utils.findRequiredViewAsType(source, R.id.iv_notice_img, "field 'ivNoticeImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDialog target = this.target;
    // target doubles as the bound flag: after the first unbind it is null, and any further call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCancel = null;
    target.btnLearnMore = null;
    target.tvContent = null;
    target.tvContentZh = null;
    target.tvTitle = null;
    target.ivNoticeImg = null;

    view2131230789.setOnClickListener(null);
    view2131230789 = null;
    view2131230791.setOnClickListener(null);
    view2131230791 = null;
  }
}
