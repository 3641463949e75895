/*
 * Builds a chat input bar from an inflated layout, switching between a text row, a voice row and a
 * grid of emoji, and reports user actions through ChatViewCallBack. init inflates the layout,
 * binds the child views and attaches the listeners. Clicks funnel into onClick, which toggles the
 * visibility of the rows and the emoji grid, while touches on the only-record label drive the
 * STATE machine in setState. Text typed into the field first passes ChineseInputFiler, which caps
 * a weighted length, and TextChange then swaps the send button with the emoji toggle. setCallBack
 * and setActivity should be called before the user interacts, because several paths use callBack
 * without a null check and voice mode is ignored while activity is null.
 */
package com.wechat.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.wechat.adapter.WeChatEmojiAdapter;
import com.wechat.utils.KeyBoardUtil;
import com.wechat.utils.WeChatEmoji;
import com.wechat.utils.WeChatRecordDialog;
import com.wechat.utils.WeChatRecordManager;
import com.xuexiang.xutil.display.DensityUtils;
import com.dornezo.kidsoclock.utils.CWConstant;
import com.dornezo.kidsoclock.utils.XToastUtils;

import io.rong.callkit.R;

/**
 * Acts as its own OnClickListener, so a single onClick dispatches on the clicked view's id for
 * every clickable child registered in init.
 */
public class ChatBottomView extends RelativeLayout implements View.OnClickListener {

    @BindView(com.dornezo.kidsoclock.R.id.chat_input_lin)
    LinearLayout chat_input_lin;
    @BindView(com.dornezo.kidsoclock.R.id.id_chat_all)
    RelativeLayout all_rel;
    @BindView(com.dornezo.kidsoclock.R.id.chat_audio_lin)
    LinearLayout chat_audio_lin;
    @BindView(com.dornezo.kidsoclock.R.id.emoji_view)
    RecyclerView emoji_view;

    private Context context;
    private Activity activity;
    /**
     * Set only by setOnlyRecord and never cleared; while it is true, setState leaves the voice
     * button's text and background unchanged.
     */
    private boolean isOnlyRecord;
    @BindView(com.dornezo.kidsoclock.R.id.et_input_txt)
    EditText chat_input_et;
    @BindView(com.dornezo.kidsoclock.R.id.chat_only_record)
    TextView onlyRecord_tv;
    @BindView(com.dornezo.kidsoclock.R.id.add_more_iv)
    ImageView add_more_iv;
    @BindView(com.dornezo.kidsoclock.R.id.add_more_iv2)
    ImageView add_more_iv2;
    @BindView(com.dornezo.kidsoclock.R.id.add_more_map)
    ImageView add_more_map;
    @BindView(com.dornezo.kidsoclock.R.id.add_more_map2)
    ImageView add_more_map2;
    @BindView(com.dornezo.kidsoclock.R.id.btn_send_txt)
    Button send;
    private WeChatEmojiAdapter emojiAdapter;

    @BindView(com.dornezo.kidsoclock.R.id.btn_input_sound)
    AudioRecorderButton btn_input_sound;

    private boolean cancelRecord = false;

    @BindView(com.dornezo.kidsoclock.R.id.chat_sound_iv)
    ImageView chat_sound_iv;
    @BindView(com.dornezo.kidsoclock.R.id.chat_text_iv)
    ImageView chat_text_iv;

    private ChatViewCallBack callBack;
    private WeChatRecordManager recordManager;
    private WeChatRecordDialog recordDialog;
    /**
     * Static, so every ChatBottomView shares it; the long-click listener sets it, and each
     * ACTION_UP or ACTION_CANCEL resets it.
     */
    public static boolean isLongClicked;
    /**
     * Upper bound on the weighted length that ChineseInputFiler checks, where each CJK ideograph
     * counts as 2 and any other char as 1.
     */
    private int maxInputLength = 30;

    public void setCallBack(ChatViewCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Events forwarded to the host. Recording start and finish come from AudioRecorderButton,
     * while start, resume, want-cancel and stop also come from touches on the only-record label.
     */
    public interface ChatViewCallBack {
        void onRecordStart();
        void onRecordResume();
        void onWantCancel();
        void onRecordFinish(String path, float time);
        void onEmojiSelected(String key);
        void onInputFocused();
        void onAddMoreClick();
        void onRecordStop();
        void onTextSend(String content);
    }

    /**
     * Every constructor ends in init, so the view is inflated and wired however it is created.
     */
    public ChatBottomView(Context context) {
        super(context);
        init(context);
    }

    /**
     * True while the emoji grid is open; the toggle buttons flip it, and focusing or tapping the
     * field, or switching rows, forces it back to false.
     */
    private boolean emojiPanelShown = false;

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Starts as NORMAL, so the first ACTION_DOWN always moves to RECORDING.
     */
    private STATE state = STATE.NORMAL;
    private void setState(STATE s){
        // Returning early on an unchanged state keeps repeated ACTION_MOVE events from resetting
        // the button each time.
        if (s == state) return;
        state = s;
        switch (s) {
            case NORMAL:
                if (isOnlyRecord) {
                    return;
                }
                btn_input_sound.setText(getResources().getString(R.string.rc_voice_press_to_input));
                btn_input_sound.setBackgroundResource(io.rong.imkit.R.drawable.rc_ext_voice_btn_normal);
                break;
            case RECORDING:
                if (isOnlyRecord) {
                    return;
                }
                btn_input_sound.setBackgroundResource(io.rong.imkit.R.drawable.rc_ext_voice_btn_hover);
                btn_input_sound.setText(getResources().getString(R.string.rc_voice_release_to_send));
                break;
            case WANT_TO_CANCLE:
                // This runs before the only-record check, so it fires in both modes, and it needs
                // callBack to be set.
                callBack.onWantCancel();
                if (isOnlyRecord) {
                    return;
                }
                btn_input_sound.setBackgroundResource(io.rong.imkit.R.drawable.rc_ext_voice_btn_normal);
                btn_input_sound.setText(getResources().getString(R.string.rc_voice_press_to_input));
                break;
        }

    }


    /**
     * Order matters here: the layout is inflated into this view before ButterKnife.bind, since
     * binding finds the children by id, and the listeners are attached only after the fields are
     * filled.
     */
    private void init(Context context){
        this.context = context;
        recordDialog = new WeChatRecordDialog(context);
        recordManager = WeChatRecordManager.getInstance(CWConstant.RECORD_DIR);

        LayoutInflater.from(getContext()).inflate(com.dornezo.kidsoclock.R.layout.wechat_bottom_layout, this);
        ButterKnife.bind(this);

        emojiAdapter = new WeChatEmojiAdapter(context);
        // Seven emoji per row, with the grid scrolling vertically.
        final LinearLayoutManager emojiLayoutManager = new GridLayoutManager(context, 7);
        emojiLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        emoji_view.setLayoutManager(emojiLayoutManager);
        emoji_view.setAdapter(emojiAdapter);

        chat_sound_iv.setOnClickListener(this);
        chat_text_iv.setOnClickListener(this);
        send.setOnClickListener(this);
        // The filter sees each edit before it is applied, so rejected input never reaches
        // TextChange.
        InputFilter[] filters ={new ChineseInputFiler()};
        chat_input_et.setFilters(filters);
        add_more_iv.setOnClickListener(this);
        add_more_iv2.setOnClickListener(this);
        add_more_map.setOnClickListener(this);
        add_more_map2.setOnClickListener(this);
        chat_input_et.addTextChangedListener(new TextChange());
        chat_input_et.setOnClickListener(this);
        // Gaining focus while the emoji grid is open hides the grid and puts the emoji icon back
        // on the toggle.
        chat_input_et.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (emojiPanelShown && hasFocus) {
                    emoji_view.setVisibility(View.GONE);
                    add_more_map.setImageResource(R.drawable.rc_ext_input_panel_emoji);
                    emojiPanelShown = false;
                }
            }
        });

        emojiAdapter.setOnItemListener(new WeChatEmojiAdapter.OnItemListener() {
            @Override
            public void onItemClick(WeChatEmoji.EmojiInfo emojiInfo) {
                if (callBack != null) {
                    callBack.onEmojiSelected(emojiInfo.getKey());
                }
            }

        });

        btn_input_sound.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onStart() {
                if (callBack != null) {
                    callBack.onRecordStart();
                }
            }

            @Override
            public void onFinish(float seconds, String filePath) {
                if (callBack != null) {
                    callBack.onRecordFinish(filePath, seconds);
                }
            }
        });
        // The label uses raw touches rather than AudioRecorderButton; its long-click listener only
        // records that the press lasted long enough and returns false, so the long click is not
        // consumed.
        onlyRecord_tv.setOnTouchListener(new SoundTounchLinstener());
        onlyRecord_tv.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongClicked = true;
                return false;
            }
        });

    }

    /**
     * Maps one press of the label to the recording lifecycle: DOWN starts recording, MOVE switches
     * between recording and want-cancel by finger position, and UP or CANCEL stops. Returning
     * false leaves the events to the view as well, which is what lets its long-click listener fire
     * during the press.
     */
    private class SoundTounchLinstener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            int x = (int) event.getX();
            int y = (int) event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    setState(STATE.RECORDING);
                    // No null check on this or the other callbacks below, so callBack must be set
                    // before the label is pressed.
                    callBack.onRecordStart();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isOutsideCancelArea(x, y)) {  //根据x,y来判断用户是否想要取消
                        setState(STATE.WANT_TO_CANCLE);
                        callBack.onWantCancel();
                        cancelRecord = true;
                    } else {
                        callBack.onRecordResume();
                        setState(STATE.RECORDING);
                        cancelRecord = false;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    setState(STATE.NORMAL);
                    callBack.onRecordStop();
                    // A press released before the long click fired is marked as cancelled; the
                    // shared flag is then cleared for the next press.
                    if (!isLongClicked) {
                        cancelRecord = true;
                    }
                    isLongClicked = false;
                    break;
            }
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Tapping the field closes the emoji grid, focuses the field and tells the host that input
        // is focused.
        if (id == com.dornezo.kidsoclock.R.id.et_input_txt) {
            emoji_view.setVisibility(GONE);
            add_more_map.setImageResource(R.drawable.rc_ext_input_panel_emoji);
            chat_input_et.requestFocus();
            emojiPanelShown = false;
            if (callBack != null)
                callBack.onInputFocused();
            
        } else if (id == com.dornezo.kidsoclock.R.id.chat_text_iv) {
            chat_input_lin.setVisibility(VISIBLE);
            chat_audio_lin.setVisibility(GONE);
            KeyBoardUtil.showKeyboard(context, chat_input_et);
            emojiPanelShown = false;
            emoji_view.setVisibility(GONE);
            add_more_map.setImageResource(R.drawable.rc_ext_input_panel_emoji);

            if (callBack != null)
                callBack.onInputFocused();

        } else if (id == com.dornezo.kidsoclock.R.id.chat_sound_iv) {
            // Switching to voice input does nothing until setActivity has supplied an activity.
            if (activity == null) {
                return;
            }
            chat_input_lin.setVisibility(GONE);
            chat_audio_lin.setVisibility(VISIBLE);
            emoji_view.setVisibility(GONE);
            emojiPanelShown = false;
            add_more_map2.setImageResource(R.drawable.rc_ext_input_panel_emoji);
            // 隐藏键盘
            KeyBoardUtil.hideKeyboard(context, chat_input_et);

        } else if (id == com.dornezo.kidsoclock.R.id.add_more_iv || id == com.dornezo.kidsoclock.R.id.add_more_iv2) {
            // Not null-checked, so callBack must be set before either more button is tapped.
            callBack.onAddMoreClick();

        } else if (id == com.dornezo.kidsoclock.R.id.btn_send_txt) {
            // Only non-blank trimmed text is sent ("  hi " sends "hi", "   " sends nothing), but
            // the field is cleared either way; clearing fires TextChange, which hides send and
            // shows the emoji toggle again.
            String msg = chat_input_et.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {
                if (callBack != null) {
                    callBack.onTextSend(msg);
                }
            }
            chat_input_et.setText("");
            KeyBoardUtil.showKeyboard(context, chat_input_et);

        } else if (id == com.dornezo.kidsoclock.R.id.add_more_map || id == com.dornezo.kidsoclock.R.id.add_more_map2) {
            // Both emoji toggles share one flag. Opening the grid hides the keyboard, while
            // closing it clears the typed text and reopens the keyboard; in both cases the text
            // row replaces the voice row and both icons follow the flag.
            emojiPanelShown = !emojiPanelShown;

            if (emojiPanelShown)
                KeyBoardUtil.hideKeyboard(context, chat_input_et);
            else {
                chat_input_et.setText("");
                KeyBoardUtil.showKeyboard(context, chat_input_et);
            }
            chat_input_lin.setVisibility(VISIBLE);
            chat_audio_lin.setVisibility(GONE);
            add_more_map.setImageResource(emojiPanelShown ? R.drawable.rc_ext_toggle_keyboard_btn : R.drawable.rc_ext_input_panel_emoji);
            add_more_map2.setImageResource(emojiPanelShown ? R.drawable.rc_ext_toggle_keyboard_btn : R.drawable.rc_ext_input_panel_emoji);
            emoji_view.setVisibility(emojiPanelShown ? VISIBLE : GONE);

        }

    }

    /**
     * A 60 dp margin, converted to pixels for this screen, that extends the cancel boundary above
     * and below the view.
     */
    private int getDistanceToCancle() {
        return DensityUtils.dip2px(context, 60.0F);
    }

    /**
     * A point left or right of the view's width, or further than the margin above its top or below
     * its bottom, counts as a cancel gesture. For example, with a view 100 px tall and a 120 px
     * margin, y = -130 or y = 230 is outside, while y = -100 is inside.
     */
    private boolean isOutsideCancelArea(int x, int y){
        return x < 0 || x > getWidth() || y < -getDistanceToCancle() || y > getHeight() + getDistanceToCancle();
    }

    //设置只录音
    public void setOnlyRecord() {
        // One-way switch: hides the full input bar and shows only the record label, and nothing in
        // this class undoes it.
        isOnlyRecord = true;
        all_rel.setVisibility(GONE);
        onlyRecord_tv.setVisibility(VISIBLE);
    }

    //录音时的状态
    private enum STATE {
        /**
         * 普通状态
         */
        NORMAL,
        /**
         * 录音状态
         */
        RECORDING,
        /**
         * 取消录音
         */
        WANT_TO_CANCLE
    }

    //设置所在的activity
    public void setActivity(Activity activity) {
        // Only checked for null, in the switch to voice input.
        this.activity = activity;
    }

    /**
     * Only afterTextChanged acts: any text shows send in place of the first emoji toggle, and an
     * empty field brings the toggle back.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() > 0) {
                send.setVisibility(VISIBLE);
                add_more_map.setVisibility(GONE);
            } else {
                send.setVisibility(GONE);
                add_more_map.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Returns "" to drop the incoming chunk and null to accept it unchanged, as InputFilter
     * defines.
     */
    class ChineseInputFiler implements InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Length is measured on the text after the edit: the replaced part of the current text
            // gives way to the incoming chunk. For example, "你好" (4) plus "abc" (3) gives 7.
            char[] chars = (dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length())).toCharArray();
            int type;
            int dispalyLength = 0;
            // This loop advances start, which is why chars is built first from the untouched
            // range. A single char of type OTHER_SYMBOL or SURROGATE, which covers emoji stored as
            // surrogate pairs, rejects the whole chunk.
            for (;start < end; start++){
                type = Character.getType(source.charAt(start));

                if (type == Character.OTHER_SYMBOL || type == Character.SURROGATE){//表情
                    return "";
                }
            }

            // Chars from U+4E00 to U+9FA5 count as 2 and all others as 1, so 15 such ideographs
            // reach exactly 30 and are accepted, while a 16th would make 32 and is refused with a
            // toast.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (c >= '\u4e00' && c <= '\u9fa5') {//汉字
                    dispalyLength = dispalyLength + 2;
                } else {
                    dispalyLength = dispalyLength + 1;
                }
            }

            if (dispalyLength > maxInputLength) {
                XToastUtils.toast(com.dornezo.kidsoclock.R.string.chat_input_hint);
                return "";
            }
            return null;

        }
    }
}
