/*
 * Shows the merchant's finance summary: available, margin and frozen amounts, plus a seven-day
 * line chart of commission income. For authenticated users the chart also plots order income.
 * initView binds the widgets and shows the margin row only for authenticated users. initData sets
 * up the chart and asks FinanceManageController for account info; the reply arrives in onStatus,
 * which fills the texts, draws the chart and keeps the merchant info that the withdraw button
 * needs. Coming back from the margin or withdraw screens, or finishing an automatic login, runs
 * the same query again so the figures refresh.
 */
package com.weldano.android.shellbaysupplier.finance;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.weldano.android.shellbaysupplier.BaseActivity;
import com.weldano.android.shellbaysupplier.R;
import com.weldano.android.shellbaysupplier.finance.contoller.FinanceManageController;
import com.weldano.android.shellbaysupplier.finance.model.MerchantInfo;
import com.weldano.android.shellbaysupplier.finance.model.SevenDays;
import com.weldano.android.shellbaysupplier.role.AccessManager;
import com.weldano.android.shellbaysupplier.util.FormatUtil;

import java.util.ArrayList;
import java.util.List;

public class FinanceManageActivity extends BaseActivity implements OnChartValueSelectedListener,
        FinanceManageController.FinanceManageCallback {

	private ImageView mImg_back;
	private TextView mTitle;
	private TextView mTxt_available;
	private TextView mTxt_reflect;
	private TextView mTxt_freeze;
	private View mView_ensure, mView_notensure;
	private RelativeLayout mRlyt_ensure;
	private TextView mTxt_margin;
	private TextView mTxt_check;
	private RelativeLayout mRlyt_balance;
	private RelativeLayout mRlyt_manage;
	private RelativeLayout mRlyt_safe;
	private LineChart mChart;
	/**
	 * Both sets are rebuilt on each setData call, and set_order is only assigned when the user is
	 * authenticated.
	 */
	private LineDataSet set_order, set_commission;
	/**
	 * Created in initData, so onActivityResult and autoLoginDone depend on initData having run
	 * first.
	 */
	private FinanceManageController mFinanceManageController;

	@Override
	public Object getContentResView() {
		return R.layout.activity_finance_manage;
	}

	private void initTitle() {
		mImg_back = (ImageView) findViewById(R.id.img_back);
		mTitle = (TextView) findViewById(R.id.title);
		mTitle.setText(getResources().getString(R.string.finance_manage));
		mImg_back.setOnClickListener(this);
	}

	@Override
	public void initView() {
		initTitle();

		mTxt_available = (TextView) findViewById(R.id.txt_available);
		mTxt_reflect = (TextView) findViewById(R.id.txt_reflect);
		mTxt_freeze = (TextView) findViewById(R.id.txt_freeze);

		mView_ensure = findViewById(R.id.view_ensure);
		mView_notensure = findViewById(R.id.view_notensure);

		mRlyt_ensure = (RelativeLayout) findViewById(R.id.rlyt_ensure);
		mTxt_margin = (TextView) findViewById(R.id.txt_margin);
		mTxt_check = (TextView) findViewById(R.id.txt_check);

		mRlyt_balance = (RelativeLayout) findViewById(R.id.rlyt_balance);
		mRlyt_manage = (RelativeLayout) findViewById(R.id.rlyt_manage);
		mRlyt_safe = (RelativeLayout) findViewById(R.id.rlyt_safe);

		mChart = (LineChart) findViewById(R.id.chart);

		// Only authenticated users get the margin row and the ensure divider; for everyone else
		// the layout's own visibility stays in place.
		if (AccessManager.getInstance().getUser().isAuthenUser()) {
			mRlyt_ensure.setVisibility(View.VISIBLE);
			mView_ensure.setVisibility(View.VISIBLE);
			mView_notensure.setVisibility(View.GONE);
		}

		// The withdraw text gets no listener here; onStatus attaches one only after a reply shows
		// the account is not frozen.
		mTxt_check.setOnClickListener(this);
		mRlyt_balance.setOnClickListener(this);
		mRlyt_manage.setOnClickListener(this);
		mRlyt_safe.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// The dialog is closed by onStatus or onError, whichever the controller calls back.
		showProgressDia();

		// The chart is configured before the query starts, so setData always finds a prepared
		// chart when results come in.
		initChart();
		mFinanceManageController = new FinanceManageController(this, this);
		mFinanceManageController.onQueryAccountInfo();

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.txt_reflect:
			// mMerchantInfo is only filled by a controller reply, so a tap before that does
			// nothing; the balance travels along as an extra for the next screen.
			if (mMerchantInfo != null) {
				intent = new Intent(FinanceManageActivity.this, ReflectActivity.class);
				intent.putExtra("balance", mMerchantInfo.getBalance());
				startActivityForResult(intent, REQUESTCODE_MARGIN);
			}

			break;
		case R.id.txt_check:
			intent = new Intent(FinanceManageActivity.this, MarginActivity.class);
			startActivityForResult(intent, REQUESTCODE_MARGIN);
			break;
		case R.id.rlyt_balance:
			startActivity(new Intent(this, BalanceActivity.class));
			break;
		case R.id.rlyt_manage:
			startActivity(new Intent(this, AccountManageActivity.class));
			break;
		case R.id.rlyt_safe:
			startActivity(new Intent(this, SafeNewActivity.class));
			break;
		// Leaving through the back icon reports RESULT_OK, the same as onBackPressed.
		case R.id.img_back:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	/**
	 * Both codes equal 1100, so a child started with either one passes both checks in
	 * onActivityResult.
	 */
	private static final int REQUESTCODE_MARGIN = 1100;
	private static final int REQUESTCODE_REFLECT = 1100;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any return from these screens re-queries the account, whatever the result code is, so
		// changed balances show up.
		if (requestCode == REQUESTCODE_MARGIN) {
			mFinanceManageController.onQueryAccountInfo();
		}

		if (requestCode == REQUESTCODE_REFLECT) {
			mFinanceManageController.onQueryAccountInfo();
		}

	}

	/**
	 * Dragging and pinch zoom are on but scaling is off. The description and no-data texts are
	 * blanked.
	 */
	private void initChart() {
		mChart.setOnChartValueSelectedListener(this);

		mChart.setDescription("");
		mChart.setNoDataTextDescription("");
		mChart.setTouchEnabled(true);
		mChart.setDragDecelerationFrictionCoef(0.9f);
		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(false);
		mChart.setDrawGridBackground(false);
		mChart.setHighlightPerDragEnabled(true);
		mChart.setPinchZoom(true);

		mChart.setBackgroundColor(getResources().getColor(R.color.login_logo_bg));
	}

	// 定义两个带有数据的曲线
	private void setData(List<SevenDays> commissioDays, List<SevenDays> orderDays) {
		// With no commission days the chart keeps its previous data; orderDays is not checked
		// here.
		if (commissioDays == null || commissioDays.size() == 0) {
			return;
		}

		ArrayList<String> xVals = new ArrayList<String>();

		ArrayList<Entry> yVals_commission = new ArrayList<Entry>();
		ArrayList<Entry> yVals_order = new ArrayList<Entry>();
		// Index i is the x position in both series, so for authenticated users orderDays must have
		// at least as many items as commissioDays. Each total is parsed as a float and divided by
		// 100: for example, "12345" plots as 123.45. A non-numeric total throws
		// NumberFormatException.
		for (int i = 0; i < commissioDays.size(); i++) {
			float commission = Float.parseFloat(commissioDays.get(i).getTotal());
			yVals_commission.add(new Entry((float) (commission / 100), i));

			if (AccessManager.getInstance().getUser().isAuthenUser()) {
				float order = Float.parseFloat(orderDays.get(i).getTotal());
				yVals_order.add(new Entry((float) (order / 100), i));
			}

			// Keeps the day string from its sixth character onward, so a value shaped yyyy-MM-dd
			// becomes the label MM-dd.
			xVals.add(commissioDays.get(i).getDay().substring(5));
		}

		set_commission = new LineDataSet(yVals_commission, "七日佣金收益");
		set_commission.setColor(getResources().getColor(R.color.finance_one_color));
		set_commission.setCircleColor(getResources().getColor(R.color.finance_one_color));
		set_commission.setLineWidth(2f);
		set_commission.setCircleSize(1f);
		set_commission.setDrawCircleHole(false);
		set_commission.setDrawCubic(false);
		set_commission.setHighlightEnabled(true);
		set_commission.setDrawVerticalHighlightIndicator(false);
		set_commission.setDrawHorizontalHighlightIndicator(false);
		set_commission.setVisible(true);

		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		dataSets.add(set_commission);

		// The order series is added second, and only under the same authenticated check that
		// filled yVals_order above.
		if (AccessManager.getInstance().getUser().isAuthenUser()) {
			setOrder(yVals_order);

			dataSets.add(set_order);
		}

		LineData data = new LineData(xVals, dataSets);
		// Point values are not drawn on the lines; the legend and axes carry the labels instead.
		data.setDrawValues(false);

		// set data
		data.setHighlightEnabled(true);
		mChart.setData(data);
		mChart.animate();
		mChart.animateX(2500);

		// The font is loaded from the assets folder on every call; createFromAsset throws if the
		// file is missing.
		Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
		Legend l = mChart.getLegend();
		l.setEnabled(true);
		l.setForm(Legend.LegendForm.SQUARE);
		l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		l.setTypeface(tf);
		l.setTextSize(10f);
		l.setTextColor(getResources().getColor(R.color.main_text_three));
		l.setYOffset(10f);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setTypeface(tf);
		xAxis.setTextSize(10f);
		xAxis.setTextColor(getResources().getColor(R.color.main_text_three));
		xAxis.setDrawGridLines(true);
		xAxis.setGridColor(getResources().getColor(R.color.finance_line));

		xAxis.setSpaceBetweenLabels(0);
		xAxis.setLabelsToSkip(0);

		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setDrawLimitLinesBehindData(true);

		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

		xAxis.setDrawAxisLine(false);
		xAxis.setAxisLineColor(getResources().getColor(R.color.finance_line));
		xAxis.setDrawLabels(true);

		YAxis leftAxis = mChart.getAxisLeft();
		// if set to true, the chart will always start at zero on the y-axis
		leftAxis.setStartAtZero(true);

		leftAxis.setDrawGridLines(true);
		leftAxis.setDrawAxisLine(true);
		leftAxis.setDrawLabels(true);
		// Forces exactly five evenly spaced labels on the left axis.
		leftAxis.setLabelCount(5, true);
		leftAxis.setTextColor(getResources().getColor(R.color.main_text_three));
		leftAxis.setGridColor(getResources().getColor(R.color.finance_line));

		// The right axis shows only its line, with no labels and no grid.
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setAxisLineColor(getResources().getColor(R.color.finance_line));
		rightAxis.setDrawGridLines(false);
		rightAxis.setDrawLabels(false);
		rightAxis.setGridColor(getResources().getColor(R.color.finance_line));

	}

	/**
	 * 订单收益
	 * 
	 * @param yVals_order
	 */
	private void setOrder(ArrayList<Entry> yVals_order) {
		// Styled the same as the commission series apart from its color, so the two lines differ
		// only by hue.
		set_order = new LineDataSet(yVals_order, "七日订单收益");
		set_order.setColor(getResources().getColor(R.color.finance_two_color));
		set_order.setCircleColor(getResources().getColor(R.color.finance_two_color));
		set_order.setLineWidth(2f);
		set_order.setCircleSize(1f);
		set_order.setDrawCircleHole(false);
		set_order.setDrawCubic(false);
		set_order.setHighlightEnabled(true);
		set_order.setDrawVerticalHighlightIndicator(false);
		set_order.setDrawHorizontalHighlightIndicator(false);
		set_order.setVisible(true);
	}

	/**
	 * Required by the chart listener interface; selecting a point has no effect.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

	}

	@Override
	public void onNothingSelected() {

	}

	@Override
	public void onStatus(String status, MerchantInfo merchantInfo, List<SevenDays> commissionDays, List<SevenDays> orderDays,
			String statusMsg) {
		dismissProgressDia();
		// The stored info is replaced by whatever the controller passed, even when status is not
		// "1".
		mMerchantInfo = new MerchantInfo();
		mMerchantInfo = merchantInfo;
		// Only status "1" fills the screen; any other status just shows the controller's message.
		if ("1".equals(status)) {

			setData(commissionDays, orderDays);
			mTxt_available.setText(FormatUtil.parseHomePrice(merchantInfo.getBalance()));
			mTxt_margin.setText(FormatUtil.parseHomePrice(merchantInfo.getMargin()));
			mTxt_freeze.setText(FormatUtil.parseHomePrice(merchantInfo.getFreeze()));

			
			// An isFreezen value of "0" disables the withdraw text and shows the freeze wording.
			// Any other value enables the text and attaches the click listener.
			if("0".equals(merchantInfo.getIsFreezen())){
				mTxt_reflect.setEnabled(false);
				mTxt_reflect.setText(getResources().getString(R.string.finance_account_freeze));
				mTxt_reflect.setTextColor(getResources().getColor(R.color.main_text_three));
				mTxt_reflect.setBackgroundColor(getResources().getColor(R.color.white));
			}else{
				mTxt_reflect.setEnabled(true);
				mTxt_reflect.setOnClickListener(this);
			}
			
			// The withdraw text becomes visible only after a status "1" reply.
			mTxt_reflect.setVisibility(View.VISIBLE);
		} else {
			showShortToast(statusMsg, true);
		}

	}
	
	private MerchantInfo mMerchantInfo;

	@Override
	public void onBackPressed() {
		// Reports RESULT_OK to the caller on a back press as well.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	public void onError(String msg) {
		dismissProgressDia();
	}

	@Override
	protected void autoLoginDone() {
		// After an automatic login finishes, the progress dialog is shown again and the account is
		// queried again.
		super.autoLoginDone();
		showProgressDia();
		mFinanceManageController.onQueryAccountInfo();
	}

}
