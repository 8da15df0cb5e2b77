package com.elveza.tuya2.ui.activity.user;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.elveza.tuya.R;

/**
 * Binds MeActivity's header, counts, tabs and lists, and sends every entry's clicks to onViewClicked,
 * which switches on the view id.
 */
public class MeActivity$$ViewBinder<T extends MeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_background, "field 'headBackground'");
    target.headBackground = finder.castView(view, R.id.head_background, "field 'headBackground'");
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.img_sex, "field 'imgSex'");
    target.imgSex = finder.castView(view, R.id.img_sex, "field 'imgSex'");
    view = finder.findRequiredView(source, R.id.tv_introduce, "field 'tvIntroduce'");
    target.tvIntroduce = finder.castView(view, R.id.tv_introduce, "field 'tvIntroduce'");
    view = finder.findRequiredView(source, R.id.tv_focus_number, "field 'tvFocusNumber'");
    target.tvFocusNumber = finder.castView(view, R.id.tv_focus_number, "field 'tvFocusNumber'");
    view = finder.findRequiredView(source, R.id.tv_fans_number, "field 'tvFansNumber'");
    target.tvFansNumber = finder.castView(view, R.id.tv_fans_number, "field 'tvFansNumber'");
    view = finder.findRequiredView(source, R.id.system_message_count, "field 'systemMessageCount'");
    target.systemMessageCount = finder.castView(view, R.id.system_message_count, "field 'systemMessageCount'");
    view = finder.findRequiredView(source, R.id.comment_message_count, "field 'commentMessageCount'");
    target.commentMessageCount = finder.castView(view, R.id.comment_message_count, "field 'commentMessageCount'");
    view = finder.findRequiredView(source, R.id.praise_message_count, "field 'praiseMessageCount'");
    target.praiseMessageCount = finder.castView(view, R.id.praise_message_count, "field 'praiseMessageCount'");
    view = finder.findRequiredView(source, R.id.share_message_count, "field 'shareMessageCount'");
    target.shareMessageCount = finder.castView(view, R.id.share_message_count, "field 'shareMessageCount'");
    view = finder.findRequiredView(source, R.id.tab_public, "field 'tabPublic' and method 'onViewClicked'");
    target.tabPublic = finder.castView(view, R.id.tab_public, "field 'tabPublic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_unpublic, "field 'tabUnpublic' and method 'onViewClicked'");
    target.tabUnpublic = finder.castView(view, R.id.tab_unpublic, "field 'tabUnpublic'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_collect, "field 'tabCollect' and method 'onViewClicked'");
    target.tabCollect = finder.castView(view, R.id.tab_collect, "field 'tabCollect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    target.smartRefreshLayout = finder.castView(view, R.id.smart_refresh_layout, "field 'smartRefreshLayout'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.collect_list, "field 'collectList'");
    target.collectList = finder.castView(view, R.id.collect_list, "field 'collectList'");
    view = finder.findRequiredView(source, R.id.btn_title_left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_title_right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_userinfo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.focus, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fans, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_share, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.system_message, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_message, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.praise_message, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share_message, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.headBackground = null;
    target.userHead = null;
    target.userName = null;
    target.imgSex = null;
    target.tvIntroduce = null;
    target.tvFocusNumber = null;
    target.tvFansNumber = null;
    target.systemMessageCount = null;
    target.commentMessageCount = null;
    target.praiseMessageCount = null;
    target.shareMessageCount = null;
    target.tabPublic = null;
    target.tabUnpublic = null;
    target.tabCollect = null;
    target.smartRefreshLayout = null;
    target.viewpager = null;
    target.collectList = null;
  }
}
