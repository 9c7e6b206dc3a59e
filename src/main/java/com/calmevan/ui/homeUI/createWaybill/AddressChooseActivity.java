/*
 * A three-level region picker reads rows from a local area table through an xUtils DbManager and
 * shows provinces, then cities, then districts, each in its own panel. Tapping a province loads
 * its cities by ParentID and shows the second panel; tapping a city loads its districts and shows
 * the third. Picking a district, or a city that has no districts, puts the chosen IDs, names and
 * entity into a Bundle under BUNDLE_2, returns it with RESULT_CODE and finishes. The list
 * listeners share the selected names and IDs through fields, so a province must be picked before a
 * city and a city before a district. Breadcrumb text views jump back to an earlier panel.
 */
package com.calmevan.ui.homeUI.createWaybill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.model.AreaModel;
import com.wechatimageselector.utils.MyToast;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class AddressChooseActivity extends Activity {

	private LinearLayout mLinearLayout1, mLinearLayout2, mLinearLayout3;
	private TextView topTxt, shengTxt2, shengTxt3, shiTxt3,topView3;
	private ListView mListView1, mListView2,mListView3;
	/**
	 * Static, so the values outlive a single instance; each is overwritten by the tap at its own
	 * level before it is read into a result.
	 */
	private static String shengStr, shiStr, quStr;
	/**
	 * These three lists are handed to the adapters as their backing data, so clearing or filling
	 * them and then calling notifyDataSetChanged changes what the lists show.
	 */
	private List<String>  sheng =new ArrayList<String>();// 省/直辖市
	private List<String>  shi =new ArrayList<String> ();//市
	private List<String>  qu  =new ArrayList<>();// 区县
	/**
	 * shengID is set by a province tap; areaID is set by a city tap to that city's ID, which
	 * becomes the ParentID for the district query and the ID_RESULT value.
	 */
	private int shengID, shiID, areaID;
	private DbManager landDivideDB;
	private ArrayAdapter<String> shengAdapter, shiAdapter, quAdapter;
	/**
	 * Passed to setResult; the bundle itself sits in the Intent under BUNDLE_2, and the other
	 * constants are keys inside that bundle.
	 */
	public static final int RESULT_CODE = 1008;
	public static final String BUNDLE_2 = "bundle2";
	public static final String ID_RESULT = "idResult";
	public static final String STR_RESULT = "strResult";
	public static final String STR_RESULT_NAME = "strResultName";
	public static final String STR_RESULT_QU ="strQuName";
	public static final String STR_RESULT_CITY_NAME = "STR_RESULT_CITY_NAME";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_set_addresschoose);
		AppManager.getAppManager().addActivity(this);
		mLinearLayout1 = (LinearLayout) findViewById(R.id.my_set_adresschoose_1);
		mLinearLayout2 = (LinearLayout) findViewById(R.id.my_set_adresschoose_2);
		mLinearLayout3 = (LinearLayout) findViewById(R.id.my_set_adresschoose_3);
		// Only the province panel is visible at start.
		mLinearLayout1.setVisibility(View.VISIBLE);
		mLinearLayout2.setVisibility(View.GONE);
		mLinearLayout3.setVisibility(View.GONE);

		topTxt = (TextView) findViewById(R.id.tv_title);
		topTxt.setText("添加收货地址");
		shengTxt2 = (TextView) findViewById(R.id.my_set_adresschoose_sheng_2);
		shengTxt3 = (TextView) findViewById(R.id.my_set_adresschoose_sheng_3);
		shiTxt3  = (TextView) findViewById(R.id.my_set_adresschoose_shi_3);
		topView3 =(TextView) findViewById(R.id.my_set_adresschoose_textview_3);
		landDivideDB = x.getDb(DBManager.daoConfig);
		List<AreaModel.DataEntity> profuc = null;
		try {
			// Rows with AreaTypeID 1 form the top-level list.
			profuc = landDivideDB.selector(AreaModel.DataEntity.class)
					.where("AreaTypeID", "=", 1).findAll();

		} catch (DbException e) {
			e.printStackTrace();
		}

		// If the query threw, profuc stays null, and no adapters or listeners are attached.
		if (profuc != null) {

			for (AreaModel.DataEntity pro : profuc) {
				sheng.add(pro.getName());
			}

			shengAdapter = new ArrayAdapter<String>(this,R.layout.my_set_addresschoose_listview_item, R.id.my_set_adresschoose_textview, sheng);
			shiAdapter  =  new ArrayAdapter<String>(this, R.layout.my_set_addresschoose_listview_item, R.id.my_set_adresschoose_textview, shi);
			quAdapter =new ArrayAdapter<String>(this, R.layout.my_set_addresschoose_listview_item, R.id.my_set_adresschoose_textview, qu);
			
			mListView1 = (ListView) findViewById(R.id.my_set_adresschoose_listview_1);
			mListView1.setAdapter(shengAdapter);
			mListView2 = (ListView) findViewById(R.id.my_set_adresschoose_listview_2);
			mListView2.setAdapter(shiAdapter);
			mListView3 = (ListView) findViewById(R.id.my_set_adresschoose_listview_3);
			mListView3.setAdapter(quAdapter);
			shengTxt2.setOnClickListener(click);
			shengTxt3.setOnClickListener(click);
			shiTxt3.setOnClickListener(click);

			mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mLinearLayout1.setVisibility(View.GONE);
					mLinearLayout2.setVisibility(View.VISIBLE);
					mLinearLayout3.setVisibility(View.GONE);
					
					// Cities of the previously chosen province are dropped before the refill; old
					// districts are dropped further down.
					shi.clear();

					shengStr = sheng.get(position);
					shengTxt2.setText(shengStr);
					AreaModel.DataEntity shengEntity = null;
					try {
						// The province's ID is found again by name; findFirst takes the first row
						// if several share the name.
						shengEntity = landDivideDB
								.selector(AreaModel.DataEntity.class).where("Name", "=", shengStr).and("AreaTypeID", "=", 1)
								.and("IsDeleted", "=", 0).findFirst();
					} catch (DbException e1) {
						e1.printStackTrace();
					}

					// The city query below and the city lookup in the next listener both depend on
					// this value.
					shengID = shengEntity.getID();
					List<AreaModel.DataEntity> city = null;
					try {
						city = landDivideDB
								.selector(AreaModel.DataEntity.class)
								.where("ParentID", "=", shengID)
								.and("IsDeleted", "=", 0).findAll();
					} catch (DbException e) {
						e.printStackTrace();
					}

					if (city != null) {
					for (AreaModel.DataEntity s1 : city) {
						shi.add(s1.getName());
					}
					}
					
					shiAdapter.notifyDataSetChanged();
					// ArrayAdapter.clear empties the qu list it wraps, so districts of an earlier
					// city are not shown under the new province.
					quAdapter.clear();
					quAdapter.notifyDataSetChanged();
				}
			});

			mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					qu.clear();
					shiStr  =shi.get(position);
					// Fills the breadcrumb on the district panel.
					shengTxt3.setText(shengStr);
					shiTxt3.setText(shiStr);
					AreaModel.DataEntity shiEntity = null;
					try {
						 // Cities are matched by name within the chosen province.
						 shiEntity = landDivideDB
								.selector(AreaModel.DataEntity.class).where("Name", "=", shiStr).and("ParentID","=",shengID)
								.and("IsDeleted", "=", 0).findFirst();
						 
						
						// From here areaID names the city, not the province.
						areaID = shiEntity.getID();

					} catch (DbException e1) {
						e1.printStackTrace();
					}
					List<AreaModel.DataEntity> city = null;
					try {
						 city = landDivideDB
								.selector(AreaModel.DataEntity.class)
								.where("ParentID", "=", areaID)
								.and("IsDeleted", "=", 0).findAll();
					} catch (DbException e) {
						e.printStackTrace();
					}
					
					if(city!=null){
					for (AreaModel.DataEntity q : city) {
						qu.add(q.getName());
						Log.i("zm----qu---","------>"+String.valueOf(qu));
						
					}
					}
			
					quAdapter.notifyDataSetChanged();
					// A city with no districts ends the picker here: the city itself is the result.
					if(qu.size()<1){
						mLinearLayout1.setVisibility(View.GONE);
						mLinearLayout2.setVisibility(View.VISIBLE);
						mLinearLayout3.setVisibility(View.GONE);
						// Shows the pick as "province,city".
						MyToast.show(AddressChooseActivity.this, shengStr+","+shiStr);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						// On this path STR_RESULT and STR_RESULT_QU are not put; the city entity
						// goes under the key "h".
						bundle.putInt(ID_RESULT, areaID);
						bundle.putString(STR_RESULT_NAME, shiEntity.getPurposeName());
						bundle.putString(STR_RESULT_CITY_NAME, shiStr);
						bundle.putSerializable("h", shiEntity);
						intent.putExtra(BUNDLE_2, bundle);
						setResult(RESULT_CODE, intent);
						AddressChooseActivity.this.finish();
					}else{
						// The city has districts, so the third panel opens for a choice.
						mLinearLayout1.setVisibility(View.GONE);
						mLinearLayout2.setVisibility(View.GONE);
						mLinearLayout3.setVisibility(View.VISIBLE);
						mListView3.setVisibility(View.VISIBLE);
						topView3.setText("请选择 "+" 县区/其他...");
					}
					 
				}
				  
			});
			
			
			mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					quStr  =qu.get(position);
					// Both stay empty if the lookup throws; catching Exception also covers a
					// missing row, whose null entity fails on the next call.
					String areaCode =""; 
					String purposeName = "";
					AreaModel.DataEntity quEntity =null;
				 	try {
				 		quEntity = landDivideDB
								.selector(AreaModel.DataEntity.class).where("Name", "=", quStr).and("ParentID","=",areaID)
								.and("IsDeleted", "=", 0).findFirst();
				 		purposeName = quEntity.getPurposeName();
				 		areaCode = "" + quEntity.ID;
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
				 	Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// ID_RESULT still carries the city ID; the district's own ID goes as a string
					// under STR_RESULT_QU.
					bundle.putInt(ID_RESULT, areaID);
					// The names are joined with no separator: province "A", city "B" and district
					// "C" give "ABC".
					bundle.putString(STR_RESULT, shengStr + shiStr+quStr);
					bundle.putString(STR_RESULT_NAME, purposeName);
					bundle.putString(STR_RESULT_QU, areaCode);
					bundle.putString(STR_RESULT_CITY_NAME,shiStr);
					bundle.putSerializable("h", quEntity);
					intent.putExtra(BUNDLE_2, bundle);
					setResult(RESULT_CODE, intent);
					AddressChooseActivity.this.finish();
				}
			});
			
			}
	
	}

	/**
	 * Breadcrumb handler: the province texts on panels two and three go back to the province list,
	 * and the city text on panel three goes back to the city list. The lists keep their contents,
	 * so a new tap there reloads the levels below it.
	 */
	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.tab_btn_back:
				AddressChooseActivity.this.finish();
				break;
			case R.id.my_set_adresschoose_sheng_2:
				mLinearLayout1.setVisibility(View.VISIBLE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.GONE);
				break;
			case R.id.my_set_adresschoose_sheng_3:
				mLinearLayout1.setVisibility(View.VISIBLE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.GONE);
				break;
			case R.id.my_set_adresschoose_shi_3:
				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.VISIBLE);
				mLinearLayout3.setVisibility(View.GONE);
				break;
			default:
				break;

			}
		}
	};
	


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the addActivity call in onCreate.
		AppManager.getAppManager().removeActivity(this);
	}
}
