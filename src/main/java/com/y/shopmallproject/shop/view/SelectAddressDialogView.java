/*
 * Dialog with three linked spinners for picking a province, a city and a district, which hands the
 * three names to a callback on confirm. onCreate loads the province names from AddressUtil into
 * the first spinner. Choosing a province refills the city spinner, and choosing a city refills the
 * district spinner, through a chain of item-selected listeners. The province and city listeners
 * also preset the first city and district, so the three selected fields form a full address even
 * if only a higher spinner was touched. Confirm only works after setOnSelectFinishCallback has
 * been called.
 */
package com.y.shopmallproject.shop.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.hjf.yaoxuangou.R;
import com.orhanobut.logger.Logger;
import com.y.shopmallproject.shop.util.AddressUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择地址对话框
 */
public class SelectAddressDialogView extends AlertDialog {
    private Spinner provincespinner,cityspinner,districtspinner;
    private Spinner provinceSpinner, citySpinner, districtSpinner;
    private Button makesure,cancle;
    private Context context;
    /**
     * provinceData and cityData run parallel to the names shown in their spinners: entry i is a
     * map from the i-th name to its id.
     */
    private List   provinceData= new ArrayList(), cityData;
    /**
     * City names currently shown in the city spinner, indexed like cityData.
     */
    private List cityList;

    /**
     * They start empty and are overwritten as the spinners report selections; confirm passes on
     * whatever they hold then.
     */
    String selectedProvince="";
    String selectedCity="";
    String selectedArea="";
    OnSelectFinishCallback onSelectFinishCallback;

    public SelectAddressDialogView(Context context) {
        super(context);
        this.context = context;
    }

    protected SelectAddressDialogView(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_province_city_district_layout);
        makesure = (Button)findViewById(R.id.make_sure);
        cancle =  (Button)findViewById(R.id.cancle);
        districtSpinner = (Spinner) findViewById(R.id.district_spinner);
        citySpinner =  findViewById(R.id.city_spinner);
        provinceSpinner =  findViewById(R.id.province_spinner);

        // The spinners must be looked up before this call, because it sets an adapter and a
        // listener on provinceSpinner.
        initialProvince();
        cancle.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // Closes the dialog without calling the callback.
                cancel();
            }
        });
        makesure.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                //点击确定就把所得的地址交给回调函数
                if(onSelectFinishCallback!=null){
                    onSelectFinishCallback.onSelected(selectedProvince, selectedCity, selectedArea);
                    // dismiss sits inside the null check, so with no callback set, a tap on
                    // confirm leaves the dialog open.
                    dismiss();
                }
            }
        });
    }

    /**
     * 初始化省份选择
     */
    private void initialProvince(){
        try{
            // AddressUtil returns a map whose key 1 holds the province names and key 0 the
            // matching name-to-id maps. Any failure is only printed, so the spinner may be left
            // without items.
            Map<Integer,List> m = AddressUtil.getProvince(AddressUtil.init(context));
            List provinceList = m.get(1); //获取省份的名称
            // Kept so the province listener can look up the id at the same position as the chosen
            // name.
            provinceData = m.get(0);

            ArrayAdapter<String> provinceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, provinceList);
            provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            provinceSpinner.setAdapter(provinceAdapter);
            provinceSpinner.setOnItemSelectedListener(itemSelectedListener);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setOnSelectFinishCallback(OnSelectFinishCallback onSelectFinishCallback) {
        this.onSelectFinishCallback = onSelectFinishCallback;
    }

    /**
     * 选择完地址后的接口回调，这几个接口要在调用该对话框时写回调
     */
    public interface OnSelectFinishCallback {
        /**
         * Receives the three names held at confirm time; any of them can still be an empty string
         * if no selection event has set it.
         */
        void onSelected(String province, String city, String district);
    }
    /**
     * 加载联动列表
     */
    private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position,
                                   long id) {
            // A province choice rebuilds the city spinner and resets the city and district to the
            // first entries, so no values from the previous province are left over. Any exception,
            // such as get(0) on an empty list, is logged and the remaining steps are skipped.
            try{
                Spinner spinner = (Spinner) parent;
                selectedProvince= (String)spinner.getItemAtPosition(position);

                //城市选择
                Map cityMap = (Map)provinceData.get(position);
                // Example: if position 2 shows name P and provinceData.get(2) maps P to 15, then
                // cities are fetched with pid 15.
                int provinceId = (int)cityMap.get(selectedProvince);

                // Same key layout as for provinces: key 1 holds the names and key 0 the name-to-id
                // maps.
                Map<Integer,List> m = AddressUtil.getCityByPid(provinceId, AddressUtil.init(parent.getContext()));
                cityList = m.get(1); //获取城市list
                cityData = m.get(0); //获取cityMap
                //城市选择
                ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(parent.getContext(), android.R.layout.simple_spinner_item, cityList);
                Log.d(context.getClass().getName(), "CityList: " + cityList+"  CityData:"+cityData);
                cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                citySpinner.setAdapter(cityAdapter);
                citySpinner.setOnItemSelectedListener(citySelectedListener);

                //区域选择
                selectedCity = (String)cityList.get(0);
                HashMap areaMap = (HashMap)cityData.get(0);
                int cid = (int) areaMap.get(selectedCity);
                List<String> areaList = AddressUtil.getAreaByPid(cid, AddressUtil.init(parent.getContext()));
                selectedArea = areaList.get(0);

            }catch (Exception e){
                e.printStackTrace();
                Log.d("WineStock", "Select Province error:" + e.getMessage());
            }

        }

        // Empty: the last selected values stay in place.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    private AdapterView.OnItemSelectedListener citySelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Repeats the province step one level down: the position indexes cityData to get the
            // city id, that id's district names fill the district spinner, and the first district
            // becomes the default.
            try{
                    Spinner spinner = (Spinner) parent;
                    selectedCity = (String) spinner.getItemAtPosition(position);
                    Map cityMap = (Map) cityData.get(position);
                    int cid = (int) cityMap.get(selectedCity);
                    List<String> m = AddressUtil.getAreaByPid(cid,AddressUtil.init(parent.getContext()));
                    Logger.d(getClass().getName(),"选择的市："+selectedCity+"--->Id: "+cid+" 通过市选取市区："+m);
                    ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(parent.getContext(), android.R.layout.simple_spinner_item, m);
                    areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    districtSpinner.setAdapter(areaAdapter);
                    districtSpinner.setOnItemSelectedListener(areaSelectedListener);
                    selectedArea = m.get(0);
                }catch (Exception e){
                e.printStackTrace();
                Log.d("WineStock", "Select City error:" + e.getMessage());
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private AdapterView.OnItemSelectedListener areaSelectedListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            try{
                //当全选了以后再选区
                    Spinner spinner = (Spinner) parent;
                    // A district choice only updates selectedArea; the province and city stay as
                    // the higher spinners set them.
                    selectedArea = (String) spinner.getItemAtPosition(position);
                    if(selectedProvince!=""&&selectedCity!=""&&selectedArea!=""){
                    }

                } catch (Exception e){
                    e.printStackTrace();
                    Log.d("WineStock", "Select Area error:" + e.getMessage());
                }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

}
