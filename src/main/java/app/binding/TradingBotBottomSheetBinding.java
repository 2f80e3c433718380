/*
 * Binds the trading bot bottom sheet, a LinearLayout root holding a title, a tab flow layout, a
 * ViewPager2 and a record area, to typed fields. inflate returns an unattached root, adding it to
 * a parent only on request. bind checks six child ids before casting the root, and the private
 * constructor stores them only when all succeed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.soldelio.components.FakeBoldTextView;
import com.soldelio.home.toolkits.view.ToolkitsTabFlowLayout;

import org.telegram.messenger.R;

public final class TradingBotBottomSheetBinding implements ViewBinding {

    /**
     * Holds the root passed to bind as a LinearLayout, so getRoot returns that type directly.
     */
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout tradingContentRoot;

    /**
     * The binding sets no adapter on tradingPager; callers configure it after bind returns.
     */
    @NonNull
    public final ViewPager2 tradingPager;

    @NonNull
    public final TextView tradingRecord;

    @NonNull
    public final LinearLayout tradingRecordRoot;

    @NonNull
    public final ToolkitsTabFlowLayout tradingTab;

    @NonNull
    public final FakeBoldTextView tradingTitle;

    private TradingBotBottomSheetBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout tradingContentRoot, @NonNull ViewPager2 tradingPager,
            @NonNull TextView tradingRecord, @NonNull LinearLayout tradingRecordRoot,
            @NonNull ToolkitsTabFlowLayout tradingTab, @NonNull FakeBoldTextView tradingTitle) {
        this.rootView = rootView;
        this.tradingContentRoot = tradingContentRoot;
        this.tradingPager = tradingPager;
        this.tradingRecord = tradingRecord;
        this.tradingRecordRoot = tradingRecordRoot;
        this.tradingTab = tradingTab;
        this.tradingTitle = tradingTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as inflate(inflater, null, false): it returns an unattached root for the caller to add
     * wherever needed.
     */
    @NonNull
    public static TradingBotBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TradingBotBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot set to false keeps the new root out of the hierarchy
        // but still lets parent supply its layout parameters. bind then works on this root, not on
        // parent.
        @NonNull View root = inflater.inflate(R.layout.sheet_trading_bot_bottom, parent, false);
        // A true attachToParent requires a non-null parent, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TradingBotBottomSheetBinding bind(@NonNull View rootView) {
        int id;
        // The ids are checked in the order content root, pager, record, record root, tab, title.
        // Each null result breaks out with id holding the failed lookup, so the exception names
        // the earliest missing id in that order.
        missingId: {
            id = R.id.trading_content_root;
            LinearLayout tradingContentRoot = ViewBindings.findChildViewById(rootView, id);
            if (tradingContentRoot == null) {
                break missingId;
            }

            id = R.id.trading_pager;
            ViewPager2 tradingPager = ViewBindings.findChildViewById(rootView, id);
            if (tradingPager == null) {
                break missingId;
            }

            id = R.id.trading_record;
            TextView tradingRecord = ViewBindings.findChildViewById(rootView, id);
            if (tradingRecord == null) {
                break missingId;
            }

            id = R.id.trading_record_root;
            LinearLayout tradingRecordRoot = ViewBindings.findChildViewById(rootView, id);
            if (tradingRecordRoot == null) {
                break missingId;
            }

            id = R.id.trading_tab;
            ToolkitsTabFlowLayout tradingTab = ViewBindings.findChildViewById(rootView, id);
            if (tradingTab == null) {
                break missingId;
            }

            id = R.id.trading_title;
            FakeBoldTextView tradingTitle = ViewBindings.findChildViewById(rootView, id);
            if (tradingTitle == null) {
                break missingId;
            }

            // The LinearLayout cast comes last, so a root of another type throws
            // ClassCastException only after every child lookup has passed.
            return new TradingBotBottomSheetBinding((LinearLayout) rootView, tradingContentRoot,
                    tradingPager, tradingRecord, tradingRecordRoot, tradingTab, tradingTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
