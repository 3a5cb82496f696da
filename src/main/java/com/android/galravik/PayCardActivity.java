/*
 * Screen for paying an existing ticket order with prepaid cards. onCreate reads the order and
 * screening plan from the launching intent, and initInfo fills in the order summary and builds one
 * selectable row for each bound card of the order's card type. The user either types one card
 * number and password or ticks bound cards until their points cover the order's pay points.
 * postCardPay checks the chosen mode, builds the card list and sends it with the payment password
 * through CardPayOrder. The callback then opens the success page or a dialog, while a countdown
 * clock fires onTimeOut when the order expires.
 */
package com.android.galravik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.galravik.activity.GalravikApp;
import com.android.galravik.def.network.CardPayOrder;
import com.android.galravik.def.network.GalraVikDialog;
import com.android.galravik.def.network.GalraVikNetException;
import com.android.galravik.def.network.GalraVikNetRequestTask;
import com.android.galravik.def.network.GalraVikNetResponse;
import com.android.galravik.def.pojo.Card;
import com.android.galravik.def.pojo.Guest;
import com.android.galravik.def.pojo.Order;
import com.android.galravik.def.pojo.ScreeningPlan;
import com.android.galravik.def.utils.ActivityCenter;
import com.android.galravik.def.utils.Preference;
import com.android.galravik.def.utils.Util;
import com.android.galravik.def.widget.TimeClock;
import com.android.galravik.def.widget.TimeClockManager;
import com.android.galravik.utils.Constant;
import com.umeng.analytics.MobclickAgent;
import com.galravik.ui.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class PayCardActivity extends Activity implements TimeClock.TimeOutListener {
	/**
	 * Ids for the managed dialogs built in onCreateDialog. The Activity creates each dialog once
	 * and reuses it for later showDialog calls with the same id.
	 */
	private static final int DIALOG_NET_ERROR = 0;
	private static final int DIALOG_PASSWORD_ERROR = 1;
	private static final int DIALOG_COUNT_NOTENOUGH = 2;
	private static final int DIALOG_ORDER_TIMEOUT = 3;
	private static final int DIALOG_TA_ORDER_TIMEOUT = 4;
	private static final int DIALOG_ORDER_QUIT = 5;
	private static final int DIALOG_NET_CALLBACK_ERROR = 6;
	private static final int DIALOG_ORDER_IN_PROCESS = 7;

	/**
	 * Order state codes. onTimeOut writes "2" and the pay callback treats a returned state of "3"
	 * as paid.
	 */
	public static final int ORDER_STATE_PAY_FAIL = 2;
	public static final int ORDER_STATE_PAY_SUCCESS = 3;

	String from = "";
	/**
	 * Labels indexed by payType (1 to 3), so index 0 is only padding and payType must stay within
	 * 1..3 wherever this array is read.
	 */
	String[] cardTypeText = new String[] { "", "兑换卡", "通票卡", "网票卡" };
	/**
	 * Bound cards of the current cardType, taken from the application-wide map in initInfo. Row i
	 * in bundleCardViews wraps element i of this list.
	 */
	private List<Card> bundleCards;// 已绑定的卡列表
	
	private List<Card> payCards;
	private List<BundleCardView> bundleCardViews = new ArrayList<BundleCardView>();
	/**
	 * Order pay-type codes. initInfo compares order.getPayType() against the literals "2" and "3"
	 * directly rather than these constants.
	 */
	private static final String ORDER_EXCHANGE_CARD = "2";
	private static final String ORDER_CUSTOM_CARD = "3";
	private static final String ORDER_GALRAVIK_CARD = "4";
	// 1为兑换卡，2为通票卡，3为网票卡
	private static final int PAY_EXCHANGE_CARD = 1;
	private static final int PAY_CUSTOM_CARD = 2;
	private static final int PAY_GALRAVIK_CARD = 3;
	/**
	 * Card type sent to the server and used to index cardTypeText. initInfo overwrites it only
	 * when the order's pay type is "2" or "3".
	 */
	int payType = PAY_CUSTOM_CARD;

	boolean isMyOrder = true;
	TimeClock mClock;
	AlertDialog promptDialog;
	Guest guest;
	Intent intent;
	ScreeningPlan screenPlan;
	Order order;
	EditText cardNumView;
	EditText cardPasswordView;
	EditText payPasswordView;
	RadioButton bundleCardRadioButton;
	RadioButton inputCardRadioButton;
	LinearLayout submitLayout;

	/**
	 * Key into the application's bound-card map. It is switched together with payType in initInfo,
	 * so both must change together.
	 */
	String cardType = "DHCardInfo";
	/**
	 * Running sum of points on the ticked bound cards. setBundleCardViewClick adds or subtracts a
	 * card's points on each toggle, and postCardPay compares the sum with the order's pay points.
	 */
	int selectCardPoint = 0;
	View  addView;
	GalravikApp app;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_card);
		// Registers this screen in the shared activity list so other code can reach or close it.
		Constant.activityList.add(this);

		TextView title = (TextView) this.findViewById(R.id.center_title_TextView);
		title.setText("卡支付");

		MobclickAgent.onEvent(this, "2011");

		ImageButton button = (ImageButton) findViewById(R.id.titleBack);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The title back button does not finish directly. It asks for confirmation through
				// the quit dialog, just as the hardware back key does in onKeyDown.
				showDialog(DIALOG_ORDER_QUIT);
			}
		});

		TextView right_skiphome = (TextView) findViewById(R.id.center_skiphome);
		right_skiphome.setText("放弃");
		right_skiphome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DIALOG_ORDER_QUIT);
			}
		});

		this.intent = getIntent();
		this.from = intent.getStringExtra("FROM");
		this.order = (Order) intent.getSerializableExtra("ORDER");
		this.screenPlan = (ScreeningPlan) intent.getSerializableExtra("SCREENINGPLAN");
		// The order must be read here, before initInfo, which fills the summary from it. Every
		// later step (clock, card rows, submit) depends on these fields.
		this.guest = Preference.getGuest(this);

		initInfo();
	}
	/**
	 * 初始化信息
	 */
	private void initInfo() {
		// The application object holds the bound-card map read by the radio listener and the
		// row-building code below.
		app = (GalravikApp)getApplicationContext();
		// 拨打卡支付电话
		final Button paycardtel = (Button) findViewById(R.id.pay_card_tel);
		paycardtel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:4000000000"));
				startActivity(phoneIntent);
			}
		});

		final TextView film_name = (TextView) findViewById(R.id.pay_changetype_ticket_filmname);
		final TextView screeningplan = (TextView) findViewById(R.id.pay_changetype_ticket_dj);
		final TextView order_price = (TextView) findViewById(R.id.pay_changetype_ticket_orderprice);
		final TextView total_price = (TextView) findViewById(R.id.pay_changetype_totalamount);
		final TextView ticket_count = (TextView) findViewById(R.id.pay_changetype_ticket_filmcount);
		final TextView cardExplainView = (TextView) findViewById(R.id.card_explain);
		final TextView cardBundleSelectTextView = (TextView) findViewById(R.id.card_bundle_text);
		// 订单下达的手机号
		final TextView cardpayphonenoView = (TextView) findViewById(R.id.pay_changetype_phoneno);
		cardNumView = ((EditText) findViewById(R.id.pay_card_cardno));
		cardPasswordView = ((EditText) findViewById(R.id.pay_card_cardpwd));
		payPasswordView = ((EditText) findViewById(R.id.pay_card_paypwd));
		
		bundleCardRadioButton = (RadioButton) findViewById(R.id.right_image1); //绑定兑换卡
		inputCardRadioButton = (RadioButton) findViewById(R.id.right_image2);//录入兑换卡
		
		// The two radio buttons are not in a group, so each listener unchecks the other by hand to
		// keep the two modes exclusive.
		bundleCardRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Bound mode is accepted only when the map exists and the list for cardType
					// has entries. Otherwise the button is unchecked again and a toast asks the
					// user to bind a card first. Switching to bound mode clears all three text
					// fields so typed card data is never sent with bound cards.
					if(app.getBundleCards()!=null&&app.getBundleCards().get(cardType).size()>0){
						inputCardRadioButton.setChecked(false);
						cardNumView.setText("");
						cardPasswordView.setText("");
						payPasswordView.setText("");
					}else{
						buttonView.setChecked(false);
						Toast.makeText(PayCardActivity.this, "您还没有绑定卡，请先进行绑定，再选择。", Toast.LENGTH_LONG).show();
					}
				}
			}
		});
		
		inputCardRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// Unchecking the bound button here does not clear selectCardPoint or the row
					// ticks, so a later switch back keeps the earlier selection.
					bundleCardRadioButton.setChecked(false);
				}
			}
			
		});
		
		// Focusing the card number or card password field switches to input mode. The payment
		// password field has no such listener because both modes use it.
		cardNumView.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(!inputCardRadioButton.isChecked()){
						inputCardRadioButton.setChecked(true);
					}
				}
			}
			
		});
		
		cardPasswordView.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					if(!inputCardRadioButton.isChecked()){
						inputCardRadioButton.setChecked(true);
					}
				}
			}
			
		});
		
		
		bundleCardRadioButton.isChecked();
        final LinearLayout bundle_layout = (LinearLayout) findViewById(R.id.layout_card_bundle);
		
		// The clock calls onTimeOut through this listener. Its time and order id are set in
		// onResume, not here.
		mClock = (TimeClock) findViewById(R.id.myClock);
		mClock.setTimeOutListener(this);

		if (order != null) {
			film_name.setText(order.getFilmName());
			// The ticket count is the number of '|'-separated seat entries. For example, "A|B"
			// gives 2. Trailing empty entries are dropped by split.
			ticket_count.setText(order.getSeatInfo().split("\\|").length + "张");
			cardpayphonenoView.setText(order.getMobile());
			order_price.setText(order.getPayPoint() + "点");
			total_price.setText(order.getPayPoint() + "点");
			// The film time is reformatted twice from the same pattern, and the date part is
			// parsed again only to find the weekday.
			String time = Util.stringPattern(order.getFilmTime(), "yyyy-MM-dd HH:mm", "HH:mm");
			String date = Util.stringPattern(order.getFilmTime(), "yyyy-MM-dd HH:mm", "yyyy-MM-dd");
			String week = "";
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date d = sd.parse(date);
				GregorianCalendar calendar = new GregorianCalendar();
				calendar.setTime(d);
				week = Util.getBigWeek(calendar.get(GregorianCalendar.DAY_OF_WEEK));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			screeningplan.setText(date + " " + week + " " + time);
			
			if (order.getPayType().equals("2")){
				this.payType = PayCardActivity.PAY_EXCHANGE_CARD;
				this.cardType = "DHCardInfo";
			}
			else if (order.getPayType().equals("3")) {
				this.payType = PayCardActivity.PAY_CUSTOM_CARD;
				this.cardType = "TPCardInfo";
			}
			//加载已绑定的卡
			if(app.getBundleCards()!=null){
				bundleCards =  app.getBundleCards().get(cardType);
				LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				int length = bundleCards.size();
				bundleCardViews.clear();
				for (int i = 0; i < length; i++) {
					Card tempCard =  bundleCards.get(i);
					View tempView = genRow_card(inflater, tempCard, i, length);
					bundle_layout.addView(tempView);
					BundleCardView bundleCardView = new BundleCardView();
					bundleCardView.setCard(tempCard);
					bundleCardView.setView(tempView);
					bundleCardViews.add(bundleCardView);
				}
			}
		}
		// The explanation and the bound-card caption both take their wording from cardTypeText at
		// the current payType.
		cardExplainView.setText(String.format(this.getResources().getString(R.string.pay_card_combine_explain),
				cardTypeText[payType]));
		cardBundleSelectTextView.setText("已绑定的"+cardTypeText[payType]);

		Button okBtn = (Button) findViewById(R.id.pay_changetype_submit);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				postCardPay();
			}
		});
	}
	/**
	 * 获取所选择的绑定卡
	 * @return
	 */
	private List<Card> getSelectCard(){
		// Selection lives on the BundleCardView wrappers, not on Card. The returned list keeps the
		// bound-card order, not the order the user ticked cards.
		List<Card> selectCards = new ArrayList<Card>();
		for(int i=0;i<bundleCardViews.size();i++){
			BundleCardView cardView = bundleCardViews.get(i);
			Card card = cardView.getCard();
			if(cardView.isSelect()){
				selectCards.add(card);
			}
		}
		return selectCards;
	}
	/**
	 * 设置选中样式
	 * @param index
	 */
	private void setBundleCardViewClick(int index){
		// Touching a row switches to bound mode first. This fires that button's listener, which
		// unchecks input mode and clears the text fields.
		if(!bundleCardRadioButton.isChecked()){
			bundleCardRadioButton.setChecked(true);
		}
		for(int i=0;i<bundleCardViews.size();i++){
			if(i==index){
				BundleCardView cardView = bundleCardViews.get(i);
				Card card = cardView.getCard();
				ImageView image = (ImageView) cardView.getView().findViewById(R.id.right_image);
				if(cardView.isSelect()){ //若已选中，则置未选中样式
					cardView.setSelect(false);
					image.setVisibility(View.GONE);
					// Unticking always works and subtracts that card's points, so the sum stays
					// equal to the points of the ticked cards.
					selectCardPoint -= Util.parseInt(card.getPoint());
				}else{ //若未选中，则置选中样式
					// A new card can be ticked only while the current sum is still below the
					// order's pay points. For example, with 60 points due and cards of 50, 30 and
					// 20, ticking the 50 card is allowed (sum 0 < 60) and so is the 30 card (50 <
					// 60, sum becomes 80). The 20 card is then refused because 80 is not below 60,
					// and the click does nothing.
					if (selectCardPoint < Util.parseInt(order.getPayPoint())){
						cardView.setSelect(true);
					    image.setVisibility(View.VISIBLE);
					    selectCardPoint += Util.parseInt(card.getPoint());
					}
				}
			}
		}
	}
	private LinearLayout genRow_card(LayoutInflater inflater,final Card card, final int index,int length){
		// Each row is inflated from the card item layout. It shows the card number and its points,
		// and a check image that setBundleCardViewClick shows or hides.
		LinearLayout childLayout = (LinearLayout) inflater.inflate(R.layout.card_bundle_item, null);
		TextView num = (TextView) childLayout.findViewById(R.id.name);
		TextView point = (TextView) childLayout.findViewById(R.id.phone);
		final ImageView image = (ImageView) childLayout.findViewById(R.id.right_image);
        num.setText(card.getCardNo());
        point.setText(card.getPoint()+"点");
        childLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setBundleCardViewClick(index);
			}
		});
		return childLayout;
	}
	/**
	 * 提交支付卡数据
	 */
	private void postCardPay() {
		String payPassword = "";
		List<Card> payCardList = new ArrayList<Card>();
		// One of the two modes must be chosen. Each branch below returns early with a toast on the
		// first missing field, so no request is sent with empty input.
		if(!inputCardRadioButton.isChecked()&&!bundleCardRadioButton.isChecked()){
			Toast.makeText(PayCardActivity.this, "请先选择支付卡", Toast.LENGTH_LONG).show();
			return;
		}
		//输入卡号
		if(inputCardRadioButton.isChecked()){
			String inputCardNum = cardNumView.getText().toString().trim();
			if (TextUtils.isEmpty(inputCardNum)) {
				Toast.makeText(PayCardActivity.this, "请输入卡号", Toast.LENGTH_LONG).show();
				return;
			}
			String inputCardPassword = cardPasswordView.getText().toString().trim();
			if (TextUtils.isEmpty(inputCardPassword)) {
				Toast.makeText(PayCardActivity.this, "请输入卡密码", Toast.LENGTH_LONG).show();
				return;
			}
			payPassword = payPasswordView.getText().toString().trim();
			if (TextUtils.isEmpty(payPassword)) {
				Toast.makeText(PayCardActivity.this, "请输入支付密码", Toast.LENGTH_LONG).show();
				payPasswordView.requestFocus();
				return;
			}
			// Input mode sends exactly one card built from the typed fields, with the card type
			// given as the payType number in text form.
			Card inputCard = new Card();
			inputCard.setCardType(payType+"");
			inputCard.setCardNo(inputCardNum);
			inputCard.setPassword(inputCardPassword);
			payCardList.add(inputCard);
		}
		//绑定的卡号
		if(bundleCardRadioButton.isChecked()){
			// A sum of zero means no bound card is ticked. The second check repeats the limit from
			// setBundleCardViewClick, because a sum still below the pay points cannot pay the
			// order.
			if(selectCardPoint==0){
				Toast.makeText(this, "您还没有选择要使用的兑换卡", Toast.LENGTH_LONG).show();
				return;
			}
			if (selectCardPoint < Util.parseInt(order.getPayPoint())){
				Toast.makeText(this, "您所选绑定的卡总剩余点数不足", Toast.LENGTH_LONG).show();
				return;
			}
			// Replaces the list rather than adding to it. This is consistent with the radio
			// listeners, which never leave both modes checked.
			payCardList = getSelectCard();
			payPassword = payPasswordView.getText().toString().trim();
			if (TextUtils.isEmpty(payPassword)) {
				Toast.makeText(PayCardActivity.this, "请输入支付密码", Toast.LENGTH_LONG).show();
				payPasswordView.requestFocus();
				return;
			}
		}
		
		// Every callback first dismisses the progress dialog opened just before execute.
		// Exceptions store their message in errorInfo before showing the error dialog, which reads
		// that field.
		CardPayOrder asyncTask = new CardPayOrder(new GalraVikNetRequestTask.GalraVikNetCallback() {
			@Override
			public void onCanceled() {
				GalraVikDialog.getInstance().dismissDialog();
			}

			@Override
			public void onException(GalraVikNetException exception) {
				GalraVikDialog.getInstance().dismissDialog();
				errorInfo = exception.getMessage();
				showDialog(DIALOG_NET_CALLBACK_ERROR);
			}

			@Override
			public void onFinished(GalraVikNetResponse response) {
				GalraVikDialog.getInstance().dismissDialog();
				// The response is read as a string array of pay result and new order state. Only a
				// pay result of "1" counts as paid. The order state is copied onto the order
				// before the check, so the later pages see it even when payment failed.
				String[] result = (String[]) response.result;
				String payResult = result[0];
				order.setOrderState(result[1]); //订单状态为3时进入支付成功页，否则提示订单处理中
				if (TextUtils.isEmpty(payResult) || !payResult.equals("1")) {
					Toast.makeText(PayCardActivity.this, "支付失败", Toast.LENGTH_LONG).show();
				} else {
					// A state of "3" means the order is done and opens the success page. Any other
					// state after a successful payment shows the in-process dialog, which leads to
					// the order page.
					if(result[1].equals("3")){
						ActivityCenter.gotoPay_Success(PayCardActivity.this, "VIP账户余额支付", true, order, isMyOrder);
					}else{
						showDialog(DIALOG_ORDER_IN_PROCESS);
					}
				}
			}
		}, Preference.getUserName(PayCardActivity.this), payType + "", order.getOrderID(), payCardList,
				Preference.getPassword(PayCardActivity.this), payPassword);

		// The progress dialog is given the task, so cancelling it can reach the task and end in
		// onCanceled.
		GalraVikDialog.getInstance().showDialog(PayCardActivity.this, "正在提交数据，请稍后", asyncTask, true);
		asyncTask.execute();
	}

	
	/**
	 * Message for the network callback error dialog. It is set in onException before that dialog
	 * is shown.
	 */
	String errorInfo = "";

	/**
	 * Pairs a bound Card with its row view and a tick flag. The flag, not the view, is what
	 * getSelectCard reads.
	 */
	class BundleCardView{
		private View view;
		private Card card;
		private boolean isSelect = false;
		public View getView() {
			return view;
		}
		public void setView(View view) {
			this.view = view;
		}
		public Card getCard() {
			return card;
		}
		public void setCard(Card card) {
			this.card = card;
		}
		public boolean isSelect() {
			return isSelect;
		}
		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}
	}
	protected Dialog onCreateDialog(int id) {
		// No dialog is built once the Activity is finishing, so late callbacks cannot attach a
		// dialog to a closing window.
		if (isFinishing())
			return null;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case DIALOG_NET_ERROR:
			builder.setMessage("网络好像不畅通，请再试一下");
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			promptDialog = builder.create();
			return promptDialog;
		case DIALOG_PASSWORD_ERROR:
			builder.setMessage("您输入的支付密码不正确，请重新输入");
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			promptDialog = builder.create();
			return promptDialog;
		case DIALOG_COUNT_NOTENOUGH:
			builder.setMessage("您的VIP账户余额不足，请充值后再支付");
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			promptDialog = builder.create();
			return promptDialog;
		case DIALOG_ORDER_TIMEOUT:
			builder.setMessage("抱歉，您的订单超时未支付，已被自动取消。要重新提交订单吗？");
			builder.setCancelable(false);
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					// Accepting after a timeout sends the user back to order submission with the
					// same screening plan and order.
					ActivityCenter.gotoSubmitOrderActivity(PayCardActivity.this, "VIP支付", true, screenPlan, order,
							isMyOrder);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			promptDialog = builder.create();
			return promptDialog;
		case DIALOG_TA_ORDER_TIMEOUT:
			builder.setMessage("抱歉，您的订单超时未支付，已被自动取消。");
			builder.setCancelable(false);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					ActivityCenter.gotoOrderOnlineActivity(PayCardActivity.this, "VIP支付", true, order, isMyOrder);
				}
			});
			promptDialog = builder.create();
			return promptDialog;
		case DIALOG_ORDER_QUIT:
			builder.setMessage("您将退出支付过程。需要使用其它的支付方式吗？");
			builder.setCancelable(true);
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					// The plan is read from the intent again before going to the other payment
					// options page with this card type's label.
					screenPlan = (ScreeningPlan) intent.getSerializableExtra("SCREENINGPLAN");
					ActivityCenter.gotoUpdateOnlineActivity(PayCardActivity.this, cardTypeText[payType]+"支付", true,
							order, screenPlan);
				}
			});
			promptDialog = builder.create();
			return promptDialog;
		case DIALOG_NET_CALLBACK_ERROR:
			// Managed dialogs are created once for each id. So the OK button removes this one
			// instead of just closing it, and the next error builds a new dialog with the new
			// errorInfo.
			builder.setMessage(errorInfo);
			builder.setCancelable(true);
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					PayCardActivity.this.removeDialog(DIALOG_NET_CALLBACK_ERROR);
				}
			});
			promptDialog = builder.create();
			return promptDialog;
		case DIALOG_ORDER_IN_PROCESS:
			builder.setMessage("支付完成，您的订单正在处理中");
			builder.setCancelable(false);
			builder.setPositiveButton("查看订单", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					ActivityCenter.gotoOrderOnlineActivity(PayCardActivity.this, "VIP支付", true, order, isMyOrder);
				}
			});
			promptDialog = builder.create();
			return promptDialog;
		default:
			break;
		}
		return null;
	}

	@Override
	public void onTimeOut() {
		// Marks the order as the fail state before the dialog. The timeout dialogs pass this order
		// on to the next screen.
		order.setOrderState("2");
		if (isMyOrder)
			showDialog(PayCardActivity.DIALOG_ORDER_TIMEOUT);
		else
			showDialog(PayCardActivity.DIALOG_TA_ORDER_TIMEOUT);
	}

	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);

		if (mClock != null) {
			System.out.println("ticket-->" + order);
			if (order != null) {
				// The remaining time is looked up from the order each time the screen resumes, so
				// the clock stays correct after the Activity was paused or in the background.
				mClock.setTime(TimeClockManager.findClockTime(order));
				mClock.setOrderId(order.getOrderID());
			}
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back key press is handled, and it is consumed, so held-key repeats do not
		// stack dialogs. Back always goes through the quit confirmation.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
			showDialog(DIALOG_ORDER_QUIT);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume, so analytics session tracking starts and
		// stops together.
		MobclickAgent.onPause(this);
	}
}
