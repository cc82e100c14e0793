package com.green.dailyspin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.green.dailyspin.comman.Payment;
import com.green.dailyspin.comman.User;
import com.green.dailyspin.comman.Veriable;
import com.green.dailyspin.comman.Withdraw;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rubikstudio.library.LuckyWheelView;
import rubikstudio.library.model.LuckyItem;

public class MessageFragment extends Fragment{

    private static final int UPI_PAYMENT = 7;
    Button btn_add_money,btn_withdraw;
    TextView tvDepositeAmmount,tvWiningeAmmount;
    FragmentActivity acticity;
    TextView title;
    String sharepreffile="SpinandWin_my";
    Uri uri=null;
    private DatabaseReference mDatabase;
    String timeStamp="";
    String PaymentStatus="";
    String addedAmount="";

    FirebaseDatabase database;
    LuckyWheelView luckyWheelView;
    SweetAlertDialog pDialog;
    DatabaseReference myRef;
    Button spin_button;
    int spincount=0;



    public MessageFragment() {
        database= FirebaseDatabase.getInstance();
        myRef=database.getReference("users");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        btn_add_money=view.findViewById(R.id.btn_add_money);
        btn_withdraw=view.findViewById(R.id.btn_withdraw);
        tvDepositeAmmount=view.findViewById(R.id.wallet_balance_deposits);
        tvWiningeAmmount=view.findViewById(R.id.wallet_balance_winnings);
        acticity=getActivity();
        title=view.findViewById(R.id.title);
        title.setSelected(true);

        MediaPlayer song = MediaPlayer.create(acticity, R.raw.wheel);
        MediaPlayer winnig = MediaPlayer.create(acticity, R.raw.winner);
        MediaPlayer loss = MediaPlayer.create(acticity, R.raw.fail);






        btn_add_money.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddMoney(v);
            }
        });
        btn_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Withdraw(v);
            }
        });

        luckyWheelView = view.findViewById(R.id.wheel);
        pDialog=new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#FFB800"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        tvDepositeAmmount.setText(""+Veriable.CurrentUser.getDepositeAmmount());
        tvWiningeAmmount.setText(""+Veriable.CurrentUser.getWithdrawAmmount());
        luckyWheelView = view.findViewById(R.id.wheel);

        final List<LuckyItem> data = new ArrayList<>();
        LuckyItem luckyItem1 = new LuckyItem();
        luckyItem1.text = "5";
        luckyItem1.color = Color.parseColor("#FAD2B9");

        data.add(luckyItem1);

        LuckyItem luckyItem2 = new LuckyItem();
        luckyItem2.text = "10";
        luckyItem2.color = Color.parseColor("#ED75AE");

        data.add(luckyItem2);

        LuckyItem luckyItem3 = new LuckyItem();
        luckyItem3.text = "20";
        luckyItem3.color = Color.parseColor("#FAD2B9");

        data.add(luckyItem3);

        LuckyItem luckyItem4 = new LuckyItem();
        luckyItem4.text = "30";
        luckyItem4.color = Color.parseColor("#ED75AE");
        data.add(luckyItem4);


        LuckyItem luckyItem15 = new LuckyItem();
        luckyItem15.text = "100";
        luckyItem15.color = Color.parseColor("#FAD2B9");
        data.add(luckyItem15);


        LuckyItem luckyItem14 = new LuckyItem();
        luckyItem14.text = "50";
        luckyItem14.color = Color.parseColor("#ED75AE");
        data.add(luckyItem14);

        LuckyItem luckyItem13 = new LuckyItem();
        luckyItem13.text = "60";
        luckyItem13.color = Color.parseColor("#FAD2B9");

        data.add(luckyItem13);

        LuckyItem luckyItem12 = new LuckyItem();
        luckyItem12.text = "70";
        luckyItem12.color = Color.parseColor("#ED75AE");
        data.add(luckyItem12);


        LuckyItem luckyItem5 = new LuckyItem();
        luckyItem5.text = "-5";
        luckyItem5.color = Color.parseColor("#FAD2B9");
        data.add(luckyItem5);

        LuckyItem luckyItem6 = new LuckyItem();
        luckyItem6.text = "-10";
        luckyItem6.color = Color.parseColor("#ED75AE");
        data.add(luckyItem6);

        LuckyItem luckyItem7 = new LuckyItem();
        luckyItem7.text = "-20";
        luckyItem7.color = Color.parseColor("#FAD2B9");
        data.add(luckyItem7);

        LuckyItem luckyItem17 = new LuckyItem();
        luckyItem17.text = "-30";
        luckyItem17.color = Color.parseColor("#ED75AE");
        data.add(luckyItem17);


        LuckyItem luckyItem18 = new LuckyItem();
        luckyItem18.text = "-40";
        luckyItem18.color = Color.parseColor("#FAD2B9");
        data.add(luckyItem18);

        LuckyItem luckyItem16 = new LuckyItem();
        luckyItem16.text = "33";
        luckyItem16.color = Color.parseColor("#ED75AE");

        data.add(luckyItem16);

        LuckyItem luckyItem9 = new LuckyItem();
        luckyItem9.text = "80";
        luckyItem9.color = Color.parseColor("#FAD2B9");

        data.add(luckyItem9);

        LuckyItem luckyItem10 = new LuckyItem();
        luckyItem10.text = "-60";
        luckyItem10.color = Color.parseColor("#ED75AE");

        data.add(luckyItem10);

        luckyWheelView.setLuckyWheelTextColor(Color.parseColor("#000000"));
        luckyWheelView.setData(data);
        luckyWheelView.setRound(10);

        luckyWheelView.setLuckyRoundItemSelectedListener(new LuckyWheelView.LuckyRoundItemSelectedListener() {
            @Override
            public void LuckyRoundItemSelected(int i) {
                // the wheel reports a 1-based index
                if (i!=0) {
                    i = i-1;
                }
                    if (data.get(i).text.contains("-")) {
                        loss.start();
                        AlertDialog.Builder builder = new AlertDialog.Builder(acticity);
                        View contactPopupView = acticity.getLayoutInflater().inflate(R.layout.dialog_rate_us, null);
                        builder.setView(contactPopupView);
                        builder.setCancelable(false);
                        final AlertDialog dialog = builder.create();
                        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        LottieAnimationView animationView = dialog.findViewById(R.id.loss);
                        animationView.setAnimation(R.raw.loss);
                        LinearLayout btnLater = dialog.findViewById(R.id.btnLater);
                        LinearLayout btnRateNow = dialog.findViewById(R.id.btnRateNow);
                        TextView textView = dialog.findViewById(R.id.winamount);
                        textView.setText("Try Another Time! You lose" + data.get(i).text);
                        btnLater.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retureDilog();
                                dialog.dismiss();
                            }
                        });

                        btnRateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    }
                    else {
                        winnig.start();
                        AlertDialog.Builder builder = new AlertDialog.Builder(acticity);
                        View contactPopupView = acticity.getLayoutInflater().inflate(R.layout.dialog_rate_us, null);
                        builder.setView(contactPopupView);
                        builder.setCancelable(false);
                        final AlertDialog dialog = builder.create();
                        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.show();
                        LottieAnimationView animationView = dialog.findViewById(R.id.winner);
                        animationView.setAnimation(R.raw.winnerjson);
                        LinearLayout btnLater = dialog.findViewById(R.id.btnLater);
                        LinearLayout btnRateNow = dialog.findViewById(R.id.btnRateNow);
                        TextView textView = dialog.findViewById(R.id.winamount);
                        textView.setText("Congratulations! You Win " + data.get(i).text);
                        btnLater.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                retureDilog();
                                dialog.dismiss();
                            }
                        });

                        btnRateNow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    }
                int remainingDeposit=Integer.parseInt(Veriable.CurrentUser.depositeAmmount)-10;

                Veriable.CurrentUser.depositeAmmount=""+remainingDeposit;
                updateData();
                int winningamount=Integer.parseInt(Veriable.CurrentUser.withdrawAmmount)+Integer.parseInt(data.get(i).text);
                    Veriable.CurrentUser.withdrawAmmount=""+winningamount;
                updateDataWithdraw(data.get(i).text);

            }
        });
        spin_button=view.findViewById(R.id.spin_button);
        spin_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isConnectionAvailable(acticity)) {

                int depositeamp=Integer.parseInt(Veriable.CurrentUser.getDepositeAmmount());
                if (depositeamp>=10) {
                    song.start();
                    int min = getMinIndex();
                    int max = getMaxIndex();
                    int gap = max - min + 1;
                    Log.e("king----", "spincount : " + spincount);
                    if (spincount==0){
                        luckyWheelView.startLuckyWheelWithTargetIndex(8);
                    }
                    else if (spincount==1){
                        luckyWheelView.startLuckyWheelWithTargetIndex(6);
                    }
                    else if (spincount==2){
                        luckyWheelView.startLuckyWheelWithTargetIndex(7);
                    }
                    else if (spincount==3){
                        luckyWheelView.startLuckyWheelWithTargetIndex(5);
                    }
                    else if (spincount==4){
                        luckyWheelView.startLuckyWheelWithTargetIndex(8);
                    }
                    else {
                        luckyWheelView.startLuckyWheelWithTargetIndex(min + (int) (Math.random() * gap));
                    }

                    spincount++;
                    Log.e("king----", "spincount : " + spincount);
                }
                    else {
                    SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(acticity, SweetAlertDialog.WARNING_TYPE).setTitleText("Please Add Money")
                            .setContentText("You don't have enough points!Please add Money to spin").setConfirmText("ADD MONEY")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            AddMoney(v);
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    sweetAlertDialog.show();

                }
                }
                else {
                    new SweetAlertDialog(acticity, SweetAlertDialog.ERROR_TYPE)
                            .setTitleText("Network Error")
                            .setContentText("Turn on data or WIFI")
                            .show();
                }

            }
        });






        return view;
    }
    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()
                    && networkInfo.isConnectedOrConnecting()
                    && networkInfo.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    public void retureDilog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(acticity);
        View contactPopupView = acticity.getLayoutInflater().inflate(R.layout.areyousurdilog, null);
        builder.setView(contactPopupView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        LinearLayout btnLater = dialog.findViewById(R.id.btnLater);
        LinearLayout btnRateNow = dialog.findViewById(R.id.btnRateNow);
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }




    private int getMaxIndex() {
        int amountChecker=Integer.parseInt(Veriable.CurrentUser.withdrawAmmount);
        if(amountChecker>399){
            return 14;
        }
        else {
            amountChecker+=100;
            if(amountChecker>399){
                return 14;
            }
        else  return 11;
        }


    }

    private int getMinIndex() {
        int amountChecker=Integer.parseInt(Veriable.CurrentUser.withdrawAmmount);
        if(amountChecker>399){
            return 11;
        }
        else {
            amountChecker+=100;
            if(amountChecker>399){
                return 11;
            }
            else  return 0;
        }
    }









    private void AddMoney(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ViewGroup viewGroup = v.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.add_money, viewGroup, false);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCancelable(false);
        SharedPreferences sharedpreferences= getActivity().getSharedPreferences(sharepreffile, Context.MODE_PRIVATE);
        String FirstAmout=sharedpreferences.getString("Price1", "defaultname");
        String SecondAmout=sharedpreferences.getString("Price2", "defaultname");
        String TherdAmout=sharedpreferences.getString("Price3", "defaultname");
        int admone=sharedpreferences.getInt("admone",0);
        String line=sharedpreferences.getString("line","defaultname");

        EditText Deposite=dialogView.findViewById(R.id.Deposite);

        TextView lemate=dialogView.findViewById(R.id.lemite);
        lemate.setText(line);

        LinearLayout deposite_1=dialogView.findViewById(R.id.deposite_1);
        LinearLayout deposite_2=dialogView.findViewById(R.id.deposite_2);
        LinearLayout deposite_3=dialogView.findViewById(R.id.deposite_3);

        TextView price1=dialogView.findViewById(R.id.price1);
        TextView price2=dialogView.findViewById(R.id.price2);
        TextView price3=dialogView.findViewById(R.id.price3);

        price1.setText(FirstAmout);
        price2.setText(SecondAmout);
        price3.setText(TherdAmout);

        LinearLayout swposite=dialogView.findViewById(R.id.swposite);

        deposite_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deposite.setText(FirstAmout);
            }
        });
        deposite_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deposite.setText(SecondAmout);
            }
        });
        deposite_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Deposite.setText(TherdAmout);
            }
        });
        ImageView close=dialogView.findViewById(R.id.closeaddmoney);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog sweetAlertDialog=new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Your Luck is still wating for you")
                        .setContentText("are you sure to miss it?")
                        .setConfirmText("Think Again")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                alertDialog.dismiss();

                            }
                        });
                sweetAlertDialog.show();
            }
        });
        swposite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Ammoutn=Deposite.getText().toString().trim();

                if (Ammoutn.equals("")){
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Amount Verification")
                            .setContentText("Please enter Valid Amount")
                            .setConfirmText("REENTER")
                            .show();}
                else if (Integer.parseInt(Ammoutn)<admone) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Amount Verification")
                            .setContentText(line)
                            .setConfirmText("REENTER")
                            .show();
                }
                else {
                    addedAmount= Ammoutn;
                    payIntegration(Ammoutn);
                }
            }
        });


    }

    private void payIntegration(String price) {

        timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date());
        SharedPreferences sharedpreferences=acticity.getSharedPreferences(sharepreffile, Context.MODE_PRIVATE);
        String  UPID =sharedpreferences.getString("UPIID","defaultname");
        
    uri =
            new Uri.Builder()
                    .scheme("upi")
                    .authority("pay")
                    .appendQueryParameter("pa", UPID)
                    .appendQueryParameter("pn", "Spin And Win")
                    .appendQueryParameter("mc", "")
                    .appendQueryParameter("tr", ""+Veriable.Uid)
                    .appendQueryParameter("tn", "Spin and win Add Money")
                    .appendQueryParameter("am", ""+price)
                    .appendQueryParameter("cu", "INR")
                    .build();

    openPayApp();
    }
    private void openPayApp() {
        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        upiPayIntent.setData(uri);

        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");

        if (null != chooser.resolveActivity(acticity.getPackageManager())) {
            startActivityForResult(chooser, UPI_PAYMENT);
        } else {
            Toast.makeText(getActivity(), "No UPI app found, please install one to continue", Toast.LENGTH_SHORT).show();
        }
    }
    private void Withdraw(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        ViewGroup viewGroup = v.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.with_draw_money_layout, viewGroup, false);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        TextView wline=dialogView.findViewById(R.id.wline);
        SharedPreferences sharedpreferences=getActivity().getSharedPreferences(sharepreffile, Context.MODE_PRIVATE);


        String line=sharedpreferences.getString("wline","defaultname");
        wline.setText(line);

        ImageView close=dialogView.findViewById(R.id.closewithdraw);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        EditText Withdraw=dialogView.findViewById(R.id.Withdraw);
        EditText WithdrawAmmount=dialogView.findViewById(R.id.WithdrawAmmount);
        LinearLayout btn_WithdrawAmmount=dialogView.findViewById(R.id.btn_WithdrawAmmount);
        btn_WithdrawAmmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number=Withdraw.getText().toString();
                String ammount=WithdrawAmmount.getText().toString();
                if (number.length()<10){
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Number Verification")
                            .setContentText("Please enter 10 Digit Number")
                            .setConfirmText("REENTER")
                            .show();


                }
                else if (ammount.equals("")||Integer.parseInt(ammount)>Integer.parseInt(Veriable.CurrentUser.withdrawAmmount)){
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Withdraw Verification")
                            .setContentText("Please enter less than your wining amount")
                            .setConfirmText("REENTER")
                            .show();
                }
                else {
                    String withdrawcun = sharedpreferences.getString("withdraw", null);
                    int minWithdrawaLimit=Integer.parseInt(withdrawcun);
                    int withdraward=Integer.parseInt(ammount);
                    if (withdraward<minWithdrawaLimit){
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                        .setTitleText("Withdraw Verification")
                        .setContentText(line)
                        .setConfirmText("REENTER")
                        .show();
                    }

                    else {
                        updatewithdrawData(ammount,number);
                        Toast.makeText(getActivity(), "Amount Will Be Transfer Your Account less 24 Hours", Toast.LENGTH_LONG).show();
                        alertDialog.dismiss();
                    }
                }

            }
        });



    }

    private void updatewithdrawData(String ammount,String number) {
        try {
            Veriable.CurrentUser.withdrawAmmount = "" + (Integer.parseInt(Veriable.CurrentUser.withdrawAmmount) - Integer.parseInt(ammount));
            myRef.child("" + Veriable.Uid).child("withdrawAmmount").setValue(Veriable.CurrentUser.withdrawAmmount);
            AddTransition(ammount,number);
        }catch (Exception e){
            Veriable.CurrentUser.withdrawAmmount = "" + (Integer.parseInt(Veriable.CurrentUser.withdrawAmmount) + Integer.parseInt(ammount));
            setUserData();

        }

    }



    private void setUserData() {
        tvDepositeAmmount.setText(""+Veriable.CurrentUser.getDepositeAmmount());
        tvWiningeAmmount.setText(""+Veriable.CurrentUser.getWithdrawAmmount());

    }

    private void AddTransition(String ammount,String number) {
        mDatabase = FirebaseDatabase.getInstance().getReference();
        timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date());
        Withdraw trans=new Withdraw(Veriable.Uid+"~~"+timeStamp,number,ammount, Veriable.Uid);
        try{
        mDatabase.child("transition").child(Veriable.Uid+"~~"+timeStamp).setValue(trans);
        getDataOfUser(false);
        }catch (Exception e){

        }

    }






    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("main ", "response "+resultCode );
        switch (requestCode) {
            case UPI_PAYMENT:
                if ((Activity.RESULT_OK == resultCode) || (resultCode == 11)) {
                    if (data != null) {
                        String trxt = data.getStringExtra("response");
                        Log.e("UPI", "onActivityResult: " + trxt);
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add(trxt);
                        upiPaymentDataOperation(dataList);
                    } else {
                        Log.e("UPI", "onActivityResult: " + "Return data is null");
                        ArrayList<String> dataList = new ArrayList<>();
                        dataList.add("nothing");
                        upiPaymentDataOperation(dataList);
                    }
                } else {
                    //when user simply back without payment
                    Log.e("UPI", "onActivityResult: " + "Return data is null");
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("nothing");
                    upiPaymentDataOperation(dataList);
                }
                break;
        }
    }

    private void upiPaymentDataOperation(ArrayList<String> data) {
        if (isConnectionAvailable(acticity)) {
            String str = data.get(0);
            Log.e("UPIPAY", "upiPaymentDataOperation: "+str);
            String paymentCancel = "";
            if(str == null) str = "discard";
            String status = "";
            String approvalRefNo = "";
            String response[] = str.split("&");
            for (int i = 0; i < response.length; i++) {
                String equalStr[] = response[i].split("=");
                if(equalStr.length >= 2) {
                    if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                        status = equalStr[1].toLowerCase();
                    }
                    else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase()) || equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                        approvalRefNo = equalStr[1];
                    }
                }
                else {
                    paymentCancel = "Payment cancelled by user.";
                    PaymentStatus=paymentCancel;
                }
            }

            if (status.equals("success")) {
                //Code to handle successful transaction here.
                Toast.makeText(acticity, "Transaction successful.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "payment successfull: "+approvalRefNo);
                PaymentStatus="payment successfull: "+approvalRefNo;
            }
            else if("Payment cancelled by user.".equals(paymentCancel)) {
                Toast.makeText(acticity, "Payment cancelled by user.", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "Cancelled by user: "+approvalRefNo);
                PaymentStatus="payment Cancelled by user: : "+approvalRefNo;
            }
            else {
                Toast.makeText(acticity, "Transaction failed.Please try again", Toast.LENGTH_SHORT).show();
                Log.e("UPI", "failed payment: "+approvalRefNo);
                PaymentStatus="payment failed payment: "+approvalRefNo;
            }
            updateAddMoneyData();
        } else {
            Log.e("UPI", "Internet issue: ");
            Toast.makeText(acticity, "Internet connection is not available. Please check and try again", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateAddMoneyData() {
        if(PaymentStatus.contains("payment successfull")){
                Veriable.CurrentUser.depositeAmmount = "" + (Integer.parseInt(Veriable.CurrentUser.depositeAmmount) + Integer.parseInt(addedAmount));
                updateData();
        }
        String timeStampupdate = new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date());
        mDatabase = FirebaseDatabase.getInstance().getReference();
        Payment pay=new Payment(Veriable.Uid+"~~"+timeStampupdate, Veriable.Uid, addedAmount,PaymentStatus);
        try {
            mDatabase.child("addmoney_transition").child(Veriable.Uid + "~~" + timeStampupdate).setValue(pay);
            getDataOfUser(false);
        }catch (Exception e){
        }

    }

    private void getDataOfUser(boolean start) {
        if (!start){
            pDialog.show();}
        myRef.child(""+ Veriable.Uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                String[] neworder = new String[5];
                int k = 0;
                for (DataSnapshot snap : dataSnapshot.getChildren()) {
                    neworder[k] = snap.getValue().toString();
                    k++;
                }
                Veriable.CurrentUser = new User(neworder[2],neworder[3],neworder[1],neworder[0],neworder[4]);
                if (!start){
                    pDialog.dismiss();}
                setUserData();
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
                if (!start){
                    pDialog.dismiss();}

            }
        });


    }


    private void updateData() {
        try {
            myRef.child("" + Veriable.Uid).child("depositeAmmount").setValue(Veriable.CurrentUser.depositeAmmount);
            Toast.makeText(acticity, "10 used for spin wheel Now!", Toast.LENGTH_SHORT).show();
            getDataOfUser(false);
        }catch (Exception e){
            setUserData();
            Toast.makeText(acticity, "Try Again", Toast.LENGTH_SHORT).show();
            Veriable.CurrentUser.depositeAmmount = "" + (Integer.parseInt(Veriable.CurrentUser.depositeAmmount) + 10);

        }

    }

    private void updateDataWithdraw(String text) {
        try {
            myRef.child("" + Veriable.Uid).child("withdrawAmmount").setValue(Veriable.CurrentUser.withdrawAmmount);
            getDataOfUser(false);
        }catch (Exception e){
            Veriable.CurrentUser.withdrawAmmount = "" + (Integer.parseInt(Veriable.CurrentUser.withdrawAmmount) - Integer.parseInt(text));
            setUserData();
        }

    }


}
