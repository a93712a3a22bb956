/*
 * Loads a province, city and district hierarchy from province.json and flattens it into parallel
 * nested lists for a three-level cascading picker. The constructor runs initJsonData, which calls
 * parseData to turn the JSON array into JsonBean objects and then walks provinces, cities and
 * districts. At each level it fills an object list and a name list at matching indices.
 * getInstance keeps one shared instance in a static field so later callers reuse the lists already
 * built.
 */
package com.y.shopmallproject.shop.util;

import android.content.Context;

import com.google.gson.Gson;
import com.y.shopmallproject.shop.util.address.JsonBean;
import com.y.shopmallproject.shop.util.address.JsonFileReader;

import java.util.ArrayList;

import org.json.JSONArray;

public class AddressNewUtils {

    public AddressNewUtils(Context context) {
        initJsonData(context);
    }

    /**
     * Creates the instance on the first call and returns the cached one afterwards, so the context
     * passed on later calls is ignored.
     */
    public static AddressNewUtils getInstance(Context context) {

        if (addressNewUtils == null) {
            addressNewUtils = new AddressNewUtils(context);
        }
        return addressNewUtils;
    }

    /**
     * Holds the shared instance; it stays null until getInstance first runs.
     */
    public static AddressNewUtils addressNewUtils;

    /**
     * Index i is province i; options2Items.get(i).get(c) is city c of that province;
     * options3Items.get(i).get(c).get(d) is district d of that city.
     */
    public ArrayList<JsonBean> options1Items = new ArrayList<>();
    public ArrayList<ArrayList<JsonBean.DataBeanX>> options2Items = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<JsonBean.DataBeanX.DataBean>>> options3Items = new ArrayList<>();

    /**
     * Holds city names at the same indices as options2Items, so a picker can show strings while
     * the caller reads objects at the chosen positions.
     */
    public ArrayList<ArrayList<String>> options2ItemStrs = new ArrayList<>();
    //三维数组，存储地点的所有信息，包括有级联的
    public ArrayList<ArrayList<ArrayList<String>>> options3ItemStrs = new ArrayList<>();



    //三级联动效果
    public void initJsonData(Context context) {//解析数据
        // When the text cannot be parsed, parseData returns an empty list, the loop below never
        // runs and every option list stays empty.
        String JsonData = JsonFileReader.getJson(context, "province.json");
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//解析json数据，见parseData
        //添加省份数据
        options1Items = jsonBean;

        // options1Items is replaced, but the other lists are appended to, so their index i matches
        // province i only when this runs once on a fresh instance.
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> cityStrs = new ArrayList<>();//该省的城市列表（字符串）
            ArrayList<JsonBean.DataBeanX> CityList = new ArrayList<>();//该省的城市列表（对象）


            ArrayList<ArrayList<JsonBean.DataBeanX.DataBean>> province_AreaList = new ArrayList<>();//该省的所有地区列表（对象）
            ArrayList<ArrayList<String>> province_AreaStrs = new ArrayList<>();//该省的所有地区列表（字符串）


            for (int c = 0; c < jsonBean.get(i).getData().size(); c++) {//遍历该省份的所有城市
                String cityName = jsonBean.get(i).getData().get(c).getName();//得到该城市名字
                JsonBean.DataBeanX city_cityBean = jsonBean.get(i).getData().get(c);//得到该城市对象
                CityList.add(city_cityBean);//添加城市对象
                cityStrs.add(cityName);//添加城市名字

                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃

                ArrayList<String> area_city_strs1 = new ArrayList<>();//该城市的所有地区列表（字符串）
                ArrayList<JsonBean.DataBeanX.DataBean> area_city_beans1 = new ArrayList<>();//该城市的所有地区列表（对象）

                // A city whose district list is null or empty gets one placeholder with id 0 and
                // an empty name. For example, [] becomes [""], so every city has at least one
                // third-level entry.
                if (jsonBean.get(i).getData().get(c).getData() != null
                        && jsonBean.get(i).getData().get(c).getData().size() != 0) {
                    for (int d = 0; d < jsonBean.get(i).getData().get(c).getData().size(); d++) {
                        JsonBean.DataBeanX.DataBean currentdatabean = jsonBean.get(i).getData().get(c).getData().get(d);//获得该城市下面的地区
                        area_city_beans1.add(currentdatabean);//该城市的地区对象添加到列表
                        area_city_strs1.add(currentdatabean.getName());//该城市的地区名字添加到字符串列表
                    }
                } else {
                    JsonBean.DataBeanX.DataBean currentdatabean = new JsonBean.DataBeanX.DataBean();
                    currentdatabean.setId(0);
                    currentdatabean.setName("");
                    area_city_beans1.add(currentdatabean);
                    area_city_strs1.add("");
                }
                province_AreaList.add(area_city_beans1);//该省所有地区对象列表
                province_AreaStrs.add(area_city_strs1);//该省所有地区字符串列表
            }
            options2Items.add(CityList);//该省的所有城市对象列表
            options2ItemStrs.add(cityStrs);

            options3Items.add(province_AreaList);//每一个元素都是一个城市的地区对象列表
            options3ItemStrs.add(province_AreaStrs);
        }
    }

    /**
     * Parses the text as a JSON array and maps each element to a JsonBean with Gson. Any exception
     * stops the loop and returns what was built so far: if element 3 fails, only elements 0 to 2
     * come back.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {//遍历json数据列表
                // A non-object element makes optJSONObject return null, so toString throws and is
                // caught below.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
