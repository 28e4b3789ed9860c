/*
 * Lists payment packages with their title and price, and opens a payment page outside the app when
 * a package is tapped. The tap builds a JSON object from the stored client id and the package id.
 * It Base64-encodes the JSON's UTF-8 bytes and appends the result to the base URL's payment path,
 * then fires an ACTION_VIEW intent.
 */
package com.mirono.mirono.mirono.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mirono.mirono.R;
import com.mirono.mirono.game.util.FontManager;
import com.mirono.mirono.mirono.model.PaymentPackageModel;
import com.mirono.mirono.mirono.rest.MyConstant;
import com.mirono.mirono.mirono.util.DataBaseTools;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentPackagesAdapter extends RecyclerView.Adapter<PaymentPackagesAdapter.PaymentVH> {

    Context mContext;
    List<PaymentPackageModel> models;


    /**
     * Holds the latest encoded payload; one field is shared by all rows and rewritten on each tap
     * before the URL is built.
     */
    String base64;

    public PaymentPackagesAdapter(Context context, List<PaymentPackageModel> models) {
        this.mContext = context;
        this.models = models;
    }

    @Override
    public PaymentVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.packages_recycler, parent, false);
        return new PaymentVH(v);
    }

    @Override
    public void onBindViewHolder(PaymentVH holder, final int position) {


        holder.title.setText(models.get(position).getTitle());
        // The price is shown as its plain number followed by a fixed currency label, with no digit
        // grouping.
        holder.price.setText(String.valueOf(models.get(position).getPrice()) + "  تومان");


                // A new listener is attached on every bind and replaces the one from the holder's
                // previous row, so the captured position refers to the row now shown.
                holder.ripplePackageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            // The client id is read from the local info store under the key
                            // client_id; the package id is sent as a string.
                            jsonObject.put("client_id", DataBaseTools.InfoTools.getInfoValue(mContext, "client_id"));
                            jsonObject.put("package_id", String.valueOf(models.get(position).getId()));

                            byte[] data = jsonObject.toString().getBytes("UTF-8");
                            // Every 3 payload bytes become 4 Base64 characters, so a 45-byte JSON
                            // string, for example, becomes 60 characters.
                            base64 = Base64.encodeToString(data, Base64.DEFAULT);
                            Log.i("Base64", base64);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The URL is handed to whatever activity handles viewing it, leaving this
                        // app's screen.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(MyConstant.baseUrl + "payment/" + base64));
                        mContext.startActivity(intent);
                    }
                });


    }

    @Override
    public int getItemCount() {
        // The count reads the list passed to the constructor, which is kept by reference, so
        // changes to it appear only after a notify call.
        return models.size();
    }

    public class PaymentVH extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView price;
        private RelativeLayout ripplePackageButton;

        public PaymentVH(View v) {
            super(v);

            title = v.findViewById(R.id.package_title);
            price = v.findViewById(R.id.package_price);
            // Both labels get the same asset font once per created holder rather than on each
            // bind.
            title.setTypeface(FontManager.getTypeface(mContext, "font/iransans.ttf"));
            price.setTypeface(FontManager.getTypeface(mContext, "font/iransans.ttf"));
            ripplePackageButton = v.findViewById(R.id.ripple_package_button);
        }
    }
}
