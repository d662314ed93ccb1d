package com.meldanor.speedgo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.meldanor.speedgo.R;
import com.meldanor.speedgo.image.ImagesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.MyboxRoutes;
import standin.ProductRoutes;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/** Jobs J23 (edit a My Box product before sending, reset the edits), J52 (find a category by name), J45 (pick images). */
public class ProductEditTest extends Area10TestBase {

    static String selected(View page, int spinner) {
        Object item = ((Spinner) page.findViewById(spinner)).getSelectedItem();
        return item == null ? "" : item.toString();
    }

    ProductEditTabActivity edit(MainActivity main, RecyclerView rv) {
        MyboxTest.menu(rv, 2, R.id.ll_edit);
        ProductEditTabActivity edit = open(main, ProductEditTabActivity.class);
        idleUntil("the product's category", () -> edit.productEditFragment.getView() != null
                && selected(edit.productEditFragment.getView(), R.id.spinner_category3).equals("텀블러/보온병"));
        return edit;
    }

    @Test
    public void editsAreSavedWithACategoryFoundByNameAndReset() throws Exception {
        MainActivity main = main("seller1", "pass1234");
        RecyclerView rv = myBox(main);
        ProductEditTabActivity edit = edit(main, rv);
        View page = edit.productEditFragment.getView();
        assertEquals("스테인리스 진공 텀블러 500ml", edit.productEditFragment.edit_text_name.getText().toString());

        int toasts = ShadowToast.shownToastCount();
        page.findViewById(R.id.ll_search).performClick();
        assertEquals("검색어를 입력해주세요.", toastAfter(toasts));
        ((EditText) page.findViewById(R.id.edit_text_search)).setText("도마");
        page.findViewById(R.id.ll_search).performClick();
        RecyclerView found = popup().findViewById(R.id.recycler_view);
        idleUntil("the categories found", () -> rows(found) == 1);
        assertEquals("가구/생활/취미 > 주방용품 > 도마", text(row(found, 0), R.id.text_view_name));
        row(found, 0).performClick();
        idleUntil("the category path", () -> selected(page, R.id.spinner_category3).equals("도마"));

        // the market's own category, kept with the product when saved
        ((EditText) page.findViewById(R.id.edit_text_auto_category)).setText("텀블러");
        page.findViewById(R.id.ll_search_auto_category).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView market = popup().findViewById(R.id.recycler_view);
        idleUntil("the market's categories", () -> rows(market) == 1);
        row(market, 0).performClick();
        ((CompoundButton) page.findViewById(R.id.switch_auto_category)).setChecked(true);

        // the detail page tab shows the product's contents for editing (its own JS does not run here)
        edit.mViewPager.setCurrentItem(1, false);
        idleUntil("the detail page", () -> edit.detailPageEditFragment.mWeb != null
                && shadowOf(edit.detailPageEditFragment.mWeb).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(edit.detailPageEditFragment.mWeb).getLastLoadDataWithBaseURL().data.contains("<p>스테인리스 진공 텀블러 500ml 상세설명</p>"));

        edit.productEditFragment.edit_text_name.setText("보온 텀블러 500ml");
        edit.findViewById(R.id.text_view_save).performClick();
        result(main, edit);
        JsonObject box = standIn.area(MyboxRoutes.class).find("seller1", "1001");
        assertEquals("04_01_02_00_00", box.getAsJsonObject("edit").get("categoryCode").getAsString());
        assertEquals("보온 텀블러 500ml", box.get("itemName").getAsString());
        assertEquals("보온 텀블러 500ml", text(row(rv, 2), R.id.text_view_name));
        JsonObject auto = standIn.area(ProductRoutes.class).autoCategory.get("seller1/1001");
        assertEquals("가구/생활/취미 > 주방용품 > 텀블러/보온병 1", auto.get("cateNameFull").getAsString() + " " + auto.get("status").getAsString());

        // reset: the edits are dropped and the screen shows the supplier's product again
        MyboxTest.menu(rv, 2, R.id.ll_edit);
        ProductEditTabActivity reset = open(main, ProductEditTabActivity.class);
        idleUntil("the saved edit", () -> reset.productEditFragment.getView() != null
                && reset.productEditFragment.edit_text_name.getText().toString().equals("보온 텀블러 500ml"));
        reset.findViewById(R.id.text_view_reset).performClick();
        idleUntil("the original", () -> reset.productEditFragment.edit_text_name.getText().toString().equals("스테인리스 진공 텀블러 500ml"));
        assertFalse(standIn.area(MyboxRoutes.class).find("seller1", "1001").has("edit"));
    }

    /** The device's picture gallery (MediaStore): one picture file. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, "_id"});
            c.addRow(new Object[]{path, 1});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedPictureBecomesTheMainImage() throws Exception {
        File picture = new File(context().getFilesDir(), "shoe.png");
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        Gallery.path = picture.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        // the manifest's FileProvider, installed as Android installs the app's providers
        Robolectric.buildContentProvider(FileProvider.class).create(context().getPackageManager()
                .resolveContentProvider("com.meldanor.speedgo.provider", PackageManager.GET_META_DATA));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity main = main("seller1", "pass1234");
        RecyclerView rv = myBox(main);
        ProductEditTabActivity edit = edit(main, rv);
        View page = edit.productEditFragment.getView();
        page.findViewById(R.id.image_button_delete).performClick();
        page.findViewById(R.id.image_view).performClick();
        ImagesActivity images = open(edit, ImagesActivity.class);
        RecyclerView grid = images.findViewById(R.id.recycler_view);
        assertEquals(2, rows(grid));
        row(grid, 1).performClick();
        assertEquals("1 선택됨", text(images, R.id.text_view_title));
        images.findViewById(R.id.text_view_add).performClick();
        result(edit, images);
        idleUntil("the uploaded picture", () -> edit.productEditFragment.imageUrl != null && edit.productEditFragment.imageUrl.endsWith(".png"));
        edit.findViewById(R.id.text_view_save).performClick();
        result(main, edit);
        assertEquals(edit.productEditFragment.imageUrl, standIn.area(MyboxRoutes.class).find("seller1", "1001").get("imageUrl").getAsString());
    }
}
