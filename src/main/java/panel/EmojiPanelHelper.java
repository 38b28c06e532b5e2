package panel;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Switches a chat input between the soft keyboard and an emoji grid: the toggle shows one and
 * hides the other, touching the input brings the keyboard back, a tap on the content closes both.
 */
public class EmojiPanelHelper {
    private final EditText input;
    private final View emojiGrid;
    private final View emojiToggle;
    private final InputMethodManager imm;

    public EmojiPanelHelper(Activity activity, EditText input, View emojiGrid, View emojiToggle, View content) {
        this.input = input;
        this.emojiGrid = emojiGrid;
        this.emojiToggle = emojiToggle;
        this.imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        emojiToggle.setOnClickListener(v -> {
            if (emojiGrid.getVisibility() == View.VISIBLE) {
                showKeyboard();
            } else {
                showEmojiGrid();
            }
        });
        input.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && emojiGrid.getVisibility() == View.VISIBLE) {
                showKeyboard();
            }
            return false;
        });
        content.setOnClickListener(v -> {
            setGridVisible(false);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        });
    }

    private void showEmojiGrid() {
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        setGridVisible(true);
    }

    private void showKeyboard() {
        setGridVisible(false);
        input.requestFocus();
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    private void setGridVisible(boolean visible) {
        emojiGrid.setVisibility(visible ? View.VISIBLE : View.GONE);
        emojiToggle.setSelected(visible);
    }
}
