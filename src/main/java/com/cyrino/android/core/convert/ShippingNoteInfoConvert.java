/*
 * Maps the current-waybill JSON from the server onto the locate SDK's ShippingNoteInfo. It copies
 * the waybill code, serial number and loading and unloading region codes. The result is returned
 * as a one-element array because the SDK start and stop calls take an array, and absent keys leave
 * those fields null.
 */
package com.cyrino.android.core.convert;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hdgq.locationlib.entity.ShippingNoteInfo;

/**
 * 交通部定位-对象转换
 **/
public class ShippingNoteInfoConvert {

    public static ShippingNoteInfo[] convert(JSON json) {
        JSONObject data = json.toJavaObject(JSONObject.class);
        ShippingNoteInfo shippingNoteInfo = new ShippingNoteInfo();
        shippingNoteInfo.setShippingNoteNumber(data.getString("waybill_code")); // 运单号/订单号
        shippingNoteInfo.setSerialNumber(data.getString("serial_number"));  // 运单流水号，为一个运单或订单在系统里面的唯一标识
        shippingNoteInfo.setStartCountrySubdivisionCode(data.getString("loading_code")); // 起运点国家行政区划代码
        shippingNoteInfo.setEndCountrySubdivisionCode(data.getString("unloading_code")); // 目的地国家行政区划代码行政区划国标码
        return new ShippingNoteInfo[]{shippingNoteInfo};
    }
}
