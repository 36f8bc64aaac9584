package digi.app.selogsef.fragment.gateway;

import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import digi.app.selogsef.AppHarness;
import digi.app.selogsef.R;
import digi.app.selogsef.activity.HomeActivity;
import digi.app.selogsef.entity.OfflinePendingRequest;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Gateway staff on the Gateway page, with the moves the gateway screens take. */
public abstract class GatewayHarness extends AppHarness {

    protected HomeActivity home;

    protected void openGateway() throws Exception {
        home = login("gateway1", "gateway123");
        NavigationView drawer = (NavigationView) home.findViewById(R.id.nvView);
        home.selectDrawerItem(drawer.getMenu().findItem(R.id.gateway));
        shadowOf(getMainLooper()).idle();
    }

    /** Taps the grid cell with this label and returns the activity showing the screen it opens. */
    protected AppCompatActivity choose(String label) {
        GridView grid = (GridView) home.findViewById(R.id.gateway_grid_view);
        layout(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (label.contentEquals(((TextView) cell.findViewById(R.id.dynamic_grid_menu_name)).getText())) {
                cell.findViewById(R.id.dynamic_menu_card_view).performClick();
                return follow(home);
            }
        }
        throw new AssertionError("no grid cell " + label);
    }

    /** The page the activity shows. */
    protected static Fragment shown(AppCompatActivity activity) {
        shadowOf(getMainLooper()).idle();
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.container_body_detail);
        return detail != null ? detail : activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** A keyboard-wedge scan: the scanner types the code and a newline. */
    protected static void scan(AppCompatActivity activity, String code) {
        type(activity, R.id.scan_barcode_mode, code + "\n");
    }

    /** Taps the scan button, then hands the code to the camera screen it opens. */
    protected static void camera(AppCompatActivity activity, int button, String code) {
        activity.findViewById(button).performClick();
        camera(activity, code);
    }

    /** Hands the code to the camera screen shown, which then leaves for the next screen. */
    protected static void camera(AppCompatActivity activity, String code) {
        ((ZXingScannerView.ResultHandler) shown(activity)).handleResult(new Result(code, null, null, BarcodeFormat.CODE_128));
        shadowOf(getMainLooper()).idle();
    }

    /** The texts of a list's rows, in list order. */
    protected static List<String> rows(AppCompatActivity activity, int list, int text) {
        RecyclerView view = (RecyclerView) activity.findViewById(list);
        layout(view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            rows.add(((TextView) view.getChildAt(i).findViewById(text)).getText().toString());
        }
        Collections.sort(rows);
        return rows;
    }

    /** Taps the delete area of the list row that shows this id. */
    protected static void delete(AppCompatActivity activity, int list, int deleteArea, String id) {
        RecyclerView view = (RecyclerView) activity.findViewById(list);
        layout(view);
        for (int i = 0; i < view.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            view.getChildAt(i).findViewsWithText(found, ". " + id, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                view.getChildAt(i).findViewById(deleteArea).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + id);
    }

    /** Taps a row of the shown list dialog. */
    protected static void pick(int row) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        layout(dialog.getRecyclerView());
        dialog.getRecyclerView().getChildAt(row).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Types into the shown input dialog and presses SAVE. */
    protected static void input(String text) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Presses Save and waits until the screen has gone back to the Gateway page. */
    protected void save(final AppCompatActivity activity, int button) throws Exception {
        activity.findViewById(button).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** The JSON of the only queued request of this type. */
    protected static JsonObject queued(String type) {
        List<OfflinePendingRequest> rows = OfflinePendingRequest.find(OfflinePendingRequest.class, "TYPE = ?", type);
        assertEquals(1, rows.size());
        return JsonParser.parseString(rows.get(0).getJson()).getAsJsonObject();
    }
}
