package com.meldanor.speedgo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.meldanor.speedgo.R;
import com.meldanor.speedgo.logic.products.activity.ProductAnalyzeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.MyboxRoutes;

/** Jobs J16/J17 (search wholesale products, the results: add to My Box, send), J51 (keyword analysis), J11 (add to My Box). */
public class ProductSearchTest extends Area10TestBase {

    @Test
    public void searchFromHomeListsTheMatchingProducts() throws Exception {
        ProductsActivity products = search("캠핑", R.id.rb_ad);
        RecyclerView rv = products.findViewById(R.id.recycler_view);
        assertEquals("[접이식 캠핑 의자, 캠핑 LED 랜턴]", column(rv, R.id.text_view_name).toString());
        assertEquals("2", text(products, R.id.text_view_total));
        assertEquals("21,500원", text(row(rv, 0), R.id.text_view_price));
    }

    @Test
    public void searchFormChecksTheDateRangeAndSupplierAuthority() throws Exception {
        MainActivity main = main("seller1", "pass1234");
        main.findViewById(R.id.image_button_search).performClick();
        ProductSearchActivity form = open(main, ProductSearchActivity.class);
        form.findViewById(R.id.edit_text_start).performClick();
        int toasts = ShadowToast.shownToastCount();
        form.text_view_save.performClick();
        assertEquals("시작일자를 선택해주세요", toastAfter(toasts));

        // seller2 has no supplier authority (auth 0): home's search leads to the supplier settings instead
        MainActivity other = main("seller2", "pass5678");
        other.findViewById(R.id.image_button_search).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("market_partner", other.currentPage);
        Intent i = shadowOf(other).getNextStartedActivity();
        while (i != null) {
            assertTrue(i.getComponent() == null || !i.getComponent().getClassName().endsWith("ProductSearchActivity"));
            i = shadowOf(other).getNextStartedActivity();
        }
    }

    @Test
    public void resultsGoToMyBoxWithATagAndToTheSend() throws Exception {
        ProductsActivity products = search("캠핑", R.id.rb_da);
        RecyclerView rv = products.findViewById(R.id.recycler_view);
        int toasts = ShadowToast.shownToastCount();
        products.findViewById(R.id.text_view_mybox).performClick();
        assertEquals("마이박스에 담을 상품을 선택해주세요", toastAfter(toasts));
        products.findViewById(R.id.text_view_speed).performClick();
        assertEquals("전송할 상품을 선택해주세요", toastAfter(toasts + 1));

        row(rv, 0).performClick();
        assertEquals("1", text(products, R.id.text_view_selected));
        products.findViewById(R.id.text_view_mybox).performClick();
        idleUntil("the My Box dialog", () -> products.productAddMyBoxDialog.getView() != null);
        View dialog = products.productAddMyBoxDialog.getView();
        idleUntil("the hashtags", () -> ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        assertEquals("1007", text(dialog, R.id.text_view_itemNo));
        ((EditText) dialog.findViewById(R.id.edit_text_hashtag)).setText("랜턴");
        dialog.findViewById(R.id.text_view_add).performClick();
        MyboxRoutes box = standIn.area(MyboxRoutes.class);
        idleUntil("the product in My Box", () -> box.find("seller1", "1007") != null);
        assertEquals("랜턴", box.find("seller1", "1007").get("tags").getAsString());

        products.findViewById(R.id.text_view_speed).performClick();
        assertNotNull(next(products, SendSpeedgoActivity.class));
    }

    @Test
    public void keywordAnalysisHandsItsDataToTheCharts() throws Exception {
        ProductsActivity products = search("캠핑", R.id.rb_da);
        idleUntil("the analysis", () -> products.findViewById(R.id.ll_analyze).getVisibility() == View.VISIBLE);
        assertEquals("14,300", text(products, R.id.text_view_analyze));
        products.findViewById(R.id.ll_analyze).performClick();
        // extras travel in a parcel between screens, as on a device
        Parcel p = Parcel.obtain();
        next(products, ProductAnalyzeActivity.class).writeToParcel(p, 0);
        p.setDataPosition(0);
        ProductAnalyzeActivity analyze = Robolectric.buildActivity(ProductAnalyzeActivity.class, Intent.CREATOR.createFromParcel(p)).setup().get();
        assertEquals("[캠핑]", text(analyze, R.id.text_view_keyword));
        assertEquals("2", text(analyze, R.id.text_view_product_count));
        WebView age = analyze.findViewById(R.id.web_view_age);
        shadowOf(age).getWebViewClient().onPageFinished(age, "file:///android_asset/zhuChart.html");
        assertEquals("javascript:setData('[\"20대\",\"30대\",\"40대\"]', '[\"32\",\"40\",\"28\"]');", shadowOf(age).getLastEvaluatedJavascript());
    }
}
