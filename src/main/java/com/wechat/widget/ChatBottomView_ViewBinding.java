/*
 * Looks up each of the fourteen views that ChatBottomView binds, by id in its inflated layout,
 * stores it in the matching field, and sets all of them back to null on unbind. The constructor is
 * marked for the UI thread, and unbind works only once.
 */
package com.wechat.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornezo.kidsoclock.R;

public class ChatBottomView_ViewBinding implements Unbinder {
  /**
   * Holds the bound view until unbind; afterwards it is null, which is how a second unbind is
   * detected.
   */
  private ChatBottomView target;

  @UiThread
  public ChatBottomView_ViewBinding(ChatBottomView target, View source) {
    this.target = target;

    target.chat_input_lin = Utils.findRequiredViewAsType(source, R.id.chat_input_lin, "field 'chat_input_lin'", LinearLayout.class);
    target.chat_audio_lin = Utils.findRequiredViewAsType(source, R.id.chat_audio_lin, "field 'chat_audio_lin'", LinearLayout.class);
    target.chat_input_et = Utils.findRequiredViewAsType(source, R.id.et_input_txt, "field 'chat_input_et'", EditText.class);
    target.add_more_iv = Utils.findRequiredViewAsType(source, R.id.add_more_iv, "field 'add_more_iv'", ImageView.class);
    target.add_more_iv2 = Utils.findRequiredViewAsType(source, R.id.add_more_iv2, "field 'add_more_iv2'", ImageView.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.btn_send_txt, "field 'send'", Button.class);
    target.btn_input_sound = Utils.findRequiredViewAsType(source, R.id.btn_input_sound, "field 'btn_input_sound'", AudioRecorderButton.class);
    target.chat_sound_iv = Utils.findRequiredViewAsType(source, R.id.chat_sound_iv, "field 'chat_sound_iv'", ImageView.class);
    target.chat_text_iv = Utils.findRequiredViewAsType(source, R.id.chat_text_iv, "field 'chat_text_iv'", ImageView.class);
    target.all_rel = Utils.findRequiredViewAsType(source, R.id.id_chat_all, "field 'all_rel'", RelativeLayout.class);
    target.onlyRecord_tv = Utils.findRequiredViewAsType(source, R.id.chat_only_record, "field 'onlyRecord_tv'", TextView.class);
    target.emoji_view = Utils.findRequiredViewAsType(source, R.id.emoji_view, "field 'emoji_view'", RecyclerView.class);
    target.add_more_map = Utils.findRequiredViewAsType(source, R.id.add_more_map, "field 'add_more_map'", ImageView.class);
    target.add_more_map2 = Utils.findRequiredViewAsType(source, R.id.add_more_map2, "field 'add_more_map2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatBottomView target = this.target;
    // target is cleared before the fields are set to null, so any later call fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chat_input_lin = null;
    target.chat_audio_lin = null;
    target.chat_input_et = null;
    target.add_more_iv = null;
    target.add_more_iv2 = null;
    target.send = null;
    target.btn_input_sound = null;
    target.chat_sound_iv = null;
    target.chat_text_iv = null;
    target.all_rel = null;
    target.onlyRecord_tv = null;
    target.emoji_view = null;
    target.add_more_map = null;
    target.add_more_map2 = null;
  }
}
