package com.y.shopmallproject.shop.viewmodel;

import com.y.shopmallproject.shop.data.entity.SubmitTempCartJson;

/**
 * A json_cart entry parsed back from the "jsonCart" extra; same fields as SubmitTempCartJson.
 */
public class SureOrderBean extends SubmitTempCartJson {

    /** For Gson, which then fills the inherited fields. */
    public SureOrderBean() {
        super(null, 0, null);
    }
}
