/*
 * Builds an emoticon picker inside a ViewPager and routes taps on it. Sets 0 and 1 are picture
 * sets listed from asset folders, and set 2 is the built-in emoji table. Each showSet call puts a
 * new adapter on the pager; that adapter builds one GridView per page on demand and then redraws
 * the page dots. The page listener added in the constructor keeps the dots in step when the user
 * swipes. Emoji taps are typed into the EditText, and picture taps go to the listener with the
 * asset path.
 */
package app.module.emoticon.binder;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evmebex.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Binds a chat input's emoticon panel: the pager of emoticon pages with its page dots, and the
 * three set buttons (two big-emoticon sets and the classic emoji). A classic emoji is typed into the
 * edit box; a big emoticon is handed to the listener, which sends it as a message. The big sets
 * are the pictures under assets/emoticons/&lt;set&gt;/: the first set button's chicken (the callers'
 * emoji_evmebex_chicken), the second's evmebex (emoji_evmebex).
 */
public class EmoticonsBinder {

    /** What the chat screen hears from the panel. */
    public interface EmoticonsListener {
        /** A big emoticon was tapped (private chat). */
        default void onSoundItemClick(AdapterView<?> parent, View view, int position, long id, String name) {
        }

        /** A big emoticon was tapped (room chat). */
        default void onEmoticonSelected(AdapterView<?> parent, View view, int position, long id, String name) {
            // A listener that only overrides onSoundItemClick still hears room-chat taps through
            // this default, because onItemClick always calls this overload.
            onSoundItemClick(parent, view, position, id, name);
        }

        /** The panel opened. */
        default void onEmoticonsShown() {
        }

        /** The panel closed. */
        default void onEmoticonsHidden() {
        }

        /** A classic emoji was picked. */
        default void onEmoticonSelected(String text) {
        }

        /** The input's text changed through the panel. */
        default void onEmoticonTextChanged(String text) {
        }

        /** The panel turned to another page. */
        default void onEmoticonPageChanged(int pageIndex) {
        }

        /** Text typed through the panel; isFull: the input is full and goes out as it is. */
        default void onEmoticonInput(String text, boolean isFull) {
        }
    }

    /**
     * The emoji offered by set 2, in the order they are shown; their count decides how many pages
     * that set gets.
     */
    private static final String[] CLASSIC = {
            "\uD83D\uDE00", "\uD83D\uDE01", "\uD83D\uDE02", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE05",
            "\uD83D\uDE06", "\uD83D\uDE09", "\uD83D\uDE0A", "\uD83D\uDE0B", "\uD83D\uDE0D", "\uD83D\uDE0E",
            "\uD83D\uDE18", "\uD83D\uDE1C", "\uD83D\uDE22", "\uD83D\uDE2D", "\uD83D\uDE31", "\uD83D\uDE21",
            "\uD83D\uDC4D", "\uD83D\uDC4F", "\uD83D\uDE4F", "\u2764\uFE0F", "\uD83C\uDF39", "\uD83C\uDF89"};
    /**
     * The 21 emoji per page fill 3 rows of the 7-column grid; the 24 emoji need (24 + 20) / 21 = 2
     * pages, and the second page holds 3.
     */
    private static final int CLASSIC_PER_PAGE = 21;
    /**
     * Picture sets hold 8 pictures per page, so 17 asset files make (17 + 7) / 8 = 3 pages.
     */
    private static final int BIG_PER_PAGE = 8;
    private static final int BIG_SIZE_DP = 56;

    private final Context context;
    private final ViewPager viewPager;
    private final ViewGroup pointLayout;
    private final EditText editText;
    /**
     * Indexed by set number: 0 and 1 are the picture sets and 2 is the emoji set; showSet marks
     * the button at that index as selected.
     */
    private final View[] setButtons;
    /**
     * Column count for picture pages; showSet raises it to at least 4.
     */
    private final int columns;
    /**
     * Read when an event happens rather than captured, so it can be set after the constructor has
     * already built the first set.
     */
    private EmoticonsListener listener;
    /**
     * Stays -1 only until the constructor's showSet call sets it.
     */
    private int currentSet = -1;

    /** Where the input sits: a one-to-one chat or a chat room's public screen. */
    public enum InputStyle {
        CHAT,
        CHATROOM
    }

    private InputStyle inputStyle = InputStyle.CHAT;

    public EmoticonsBinder(Context context, ViewPager viewPager, ViewGroup pointLayout, EditText editText,
                           View firstSetButton, View secondSetButton, View classicButton, InputStyle inputStyle, int columns) {
        this(context, viewPager, pointLayout, editText, firstSetButton, secondSetButton, classicButton, columns);
        // Set after the chained constructor has already shown the first set, so showSet must not
        // depend on inputStyle; a null style falls back to CHAT.
        this.inputStyle = inputStyle == null ? InputStyle.CHAT : inputStyle;
    }

    public InputStyle getInputStyle() {
        return inputStyle;
    }

    public EmoticonsBinder(Context context, ViewPager viewPager, ViewGroup pointLayout, EditText editText,
                           View firstSetButton, View secondSetButton, View classicButton, int columns) {
        this.context = context;
        this.viewPager = viewPager;
        this.pointLayout = pointLayout;
        this.editText = editText;
        this.setButtons = new View[]{firstSetButton, secondSetButton, classicButton};
        // Zero or a negative count falls back to 3, which showSet then raises to 4 for picture
        // pages.
        this.columns = columns <= 0 ? 3 : columns;
        for (int i = 0; i < setButtons.length; i++) {
            // A copy of i for each loop pass, so every button's click opens its own set.
            final int set = i;
            if (setButtons[i] != null) {
                setButtons[i].setOnClickListener(v -> showSet(set));
            }
        }
        // Without a pager the binder only tracks the selected set and marks the buttons; no pages
        // or dots are built.
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    updatePoints(position);
                    if (listener != null) {
                        listener.onEmoticonPageChanged(position);
                    }
                }
            });
        }
        // Starts on the emoji set when there is an emoji button; with no emoji button it starts on
        // the first picture set.
        showSet(classicButton != null ? 2 : 0);
    }

    public void setListener(EmoticonsListener listener) {
        this.listener = listener;
    }

    /**
     * Same as setListener.
     */
    public void setEmoticonsListener(EmoticonsListener listener) {
        setListener(listener);
    }

    private List<String> itemsOf(int set) {
        if (set == 2) {
            return Arrays.asList(CLASSIC);
        }
        // Any set other than 2 that is not 0 reads the second picture folder. Paths are returned
        // as folder/file so picture can open them directly.
        String dir = set == 0 ? "emoticons/chicken" : "emoticons/evmebex";
        List<String> names = new ArrayList<>();
        try {
            String[] files = context.getAssets().list(dir);
            if (files != null) {
                for (String f : files) {
                    names.add(dir + "/" + f);
                }
            }
        } catch (Exception ignored) {
            // no assets for this set: its pages stay empty
        }
        return names;
    }

    /** Shows one set's pages and marks its button. */
    public void showSet(int set) {
        // The buttons are marked before the null-pager check, so they stay in step even when no
        // pages can be built.
        currentSet = set;
        for (int i = 0; i < setButtons.length; i++) {
            if (setButtons[i] != null) {
                setButtons[i].setSelected(i == set);
            }
        }
        if (viewPager == null) {
            return;
        }
        final List<String> items = itemsOf(set);
        final int perPage = set == 2 ? CLASSIC_PER_PAGE : BIG_PER_PAGE;
        // Always at least one page, so an empty set still shows one empty grid and the pager is
        // never empty.
        final int pages = Math.max(1, (items.size() + perPage - 1) / perPage);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int page) {
                int from = page * perPage;
                // Both ends are capped at the list size, so the last partial page gets only the
                // items that remain.
                List<String> pageItems = items.subList(Math.min(from, items.size()), Math.min(from + perPage, items.size()));
                GridView grid = new GridView(context);
                // Emoji pages use 7 columns to match CLASSIC_PER_PAGE.
                grid.setNumColumns(set == 2 ? 7 : Math.max(columns, 4));
                grid.setGravity(Gravity.CENTER);
                grid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<>(pageItems)) {
                    @NonNull
                    @Override
                    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                        TextView cell = (TextView) super.getView(position, convertView, parent);
                        String item = getItem(position);
                        cell.setGravity(Gravity.CENTER);
                        // Picture cells show no text, only the picture as the cell's top drawable.
                        cell.setText(set == 2 ? item : "");
                        cell.setCompoundDrawables(null, set == 2 ? null : picture(item), null, null);
                        // The number is the item's place in the whole set, counting from 1:
                        // position 2 on the second picture page is 8 + 2 + 1 = 11.
                        cell.setContentDescription(set == 2 ? null : context.getString(R.string.big_emoticon_description, from + position + 1));
                        return cell;
                    }
                });
                // pageItems is the same slice the grid's adapter was built from, so position
                // matches the tapped cell.
                grid.setOnItemClickListener((parent, view, position, id) -> onItemClick(set, parent, view, position, id, pageItems.get(position)));
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Redraws the dots for the new page count with the first dot marked; no page-change event
        // is sent to the listener here.
        updatePoints(0);
    }

    /** A big emoticon's picture (its asset file), BIG_SIZE_DP square; null when it can't be read. */
    private Drawable picture(String item) {
        // try-with-resources closes the asset stream on success and on failure.
        try (InputStream in = context.getAssets().open(item)) {
            Drawable d = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
            // The dp size is turned into pixels: 56 dp at density 3.0 gives 168 px.
            int size = (int) (BIG_SIZE_DP * context.getResources().getDisplayMetrics().density);
            d.setBounds(0, 0, size, size);
            return d;
        } catch (IOException e) {
            return null;
        }
    }

    private void onItemClick(int set, AdapterView<?> parent, View view, int position, long id, String item) {
        if (set == 2) {
            if (editText != null) {
                Editable text = editText.getText();
                // getSelectionStart is -1 when the field has no cursor, so the emoji then goes in
                // at the start. A selected range is not replaced; the emoji goes in at its start.
                int start = Math.max(editText.getSelectionStart(), 0);
                text.insert(start, item);
            }
        } else if (listener != null) {
            // Picture taps always go to the room-chat overload, whatever inputStyle is; a listener
            // that did not override it reaches onSoundItemClick through the default.
            listener.onEmoticonSelected(parent, view, position, id, item);
        }
    }

    private void updatePoints(int selected) {
        // Also covers the first showSet call, which runs before any adapter exists only if the
        // pager is missing.
        if (pointLayout == null || viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        pointLayout.removeAllViews();
        int count = viewPager.getAdapter().getCount();
        int size = (int) (6 * context.getResources().getDisplayMetrics().density);
        // A set with a single page shows no dots at all, because the count > 1 test stops the loop
        // before any dot is added.
        for (int i = 0; count > 1 && i < count; i++) {
            ImageView dot = new ImageView(context);
            dot.setBackgroundColor(i == selected ? Color.WHITE : Color.GRAY);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            // Each dot is 6 dp square with half its size as space on each side, so neighbouring
            // dots sit 6 dp apart.
            lp.setMargins(size / 2, 0, size / 2, 0);
            pointLayout.addView(dot, lp);
        }
    }

    public int getCurrentSet() {
        return currentSet;
    }
}
