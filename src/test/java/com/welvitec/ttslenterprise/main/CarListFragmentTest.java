package com.welvitec.ttslenterprise.main;

import static com.welvitec.ttslenterprise.main.FindSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.welvitec.ttslenterprise.AppDriver;
import com.welvitec.ttslenterprise.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 14, job 1: the find tab's vehicle list. */
@RunWith(RobolectricTestRunner.class)
public class CarListFragmentTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppDriver.startBackend();
    }

    @Test
    public void findTabListsVehiclesAndEachPickerNarrowsThem() throws Exception {
        Activity main = openFind(AppDriver.newAccount("1"));
        CarListFragment cars = carList(main);
        assertTrue(rowWith(cars.listView, "浙A12345") >= 0);
        assertTrue(rowWith(cars.listView, "苏E66778") >= 0);

        AppDriver.click(main, R.id.ll_fromCity);
        pick(main, R.id.gd_proPanel, "浙江", "杭州");
        AppDriver.click(main, R.id.ll_toCity);
        pick(main, R.id.gd_proPanel, "北京", null);
        AppDriver.click(main, R.id.ll_carType);
        pick(main, R.id.city_proPanel, "厢式车", null);
        AppDriver.click(main, R.id.ll_carLength);
        pick(main, R.id.city_proPanel, "9.6米", null);
        AppDriver.idle(1500);

        assertEquals("杭州|北京|厢式车|9.6米", ((TextView) main.findViewById(R.id.tv_fromCity)).getText() + "|"
                + ((TextView) main.findViewById(R.id.tv_toCity)).getText() + "|"
                + ((TextView) main.findViewById(R.id.tv_carType)).getText() + "|"
                + ((TextView) main.findViewById(R.id.tv_carLength)).getText());
        int row = rowWith(cars.listView, "浙A12345");
        assertTrue(row >= 0);
        assertTrue(rowWith(cars.listView, "苏E66778") < 0);
        String text = texts(row(cars.listView, row));
        assertTrue(text, text.contains("杭州|") && text.contains("北京|") && text.contains("价格电话商议"));
    }
}
