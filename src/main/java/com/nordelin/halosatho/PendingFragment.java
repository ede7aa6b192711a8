/*
 * Loads the records whose approval status is PENDING from a remote endpoint and lists them, one
 * row per record; tapping a row opens RaukchaSatho with that record's fields. onCreateView
 * inflates the view. onActivityCreated clears the shared records list and starts a RecordsTask.
 * The task shows a progress dialog, parses the response into records on a worker thread, then
 * binds records to the list on the UI thread. Adapter and click handler read the same records
 * list, so a row position indexes it directly.
 */
package com.nordelin.halosatho;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.nordelin.halosatho.utilities.RemotePoster;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PendingFragment extends Fragment {

    /**
     * Kept from onCreateView so showResults can find the list inside it once the task completes.
     */
    View rootView;
    /**
     * Appended to by the worker-thread parse and read on the UI thread by the adapter and click
     * handler; only onActivityCreated empties it.
     */
    List<Map<String, String>> records = new ArrayList<Map<String, String>>();
    public ListView listView;
    /**
     * Latest task, kept so onDestroyView can cancel it; every loadRecords call overwrites it.
     */
    AsyncTask<Void, Void, String> recordsTask;
    /**
     * Shown by onPreExecute and dismissed by showResults or onDestroyView, whichever comes first.
     */
    ProgressDialog progressDialog;

    /**
     * The clear must come first, since fetchRecords only appends and a reload would otherwise list
     * old rows again.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.records.clear();
        this.loadRecords("PENDING");
    }

    /**
     * The view is not attached to the container here because the fragment manager adds the
     * returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_raukcha, container, false);
        return rootView;
    }

    /**
     * Read by the click listener when a row is tapped, so it uses the context the fragment has at
     * that moment.
     */
    private Context activityContext(){
        return getContext();
    }

    /**
     * Starts one background fetch for the given status, captured by the local task because it is
     * final. Rows pile onto records, so any caller must clear the list before calling.
     */
    public void loadRecords(final String approvalStatus) {
        // onPreExecute and onPostExecute run on the UI thread, doInBackground on a worker thread;
        // the returned string becomes the toast text.
        class RecordsTask extends AsyncTask<Void, Void, String> {
            /**
             * Length of the result array; when parsing fails first, the error branch returns
             * before it is used.
             */
            Integer recordCount;

            /**
             * Performs the request and parse off the UI thread and returns fetchRecords' message
             * to onPostExecute.
             */
            @Override
            protected String doInBackground(Void... args) {
                return this.fetchRecords(args);
            }


            /**
             * Called on the UI thread, and not at all once the task has been cancelled.
             */
            @Override
            protected void onPostExecute(String result) {
                this.showResults(result);
            }

            /**
             * The dialog cannot be cancelled by the user, so only showResults or onDestroyView
             * closes it.
             */
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressDialog = ProgressDialog.show(getContext(), "Refreshing Pending Data...",
                        "Please Wait...", false, false);
            }

            /**
             * Always binds the list, even after a failed parse, in which case it shows whatever
             * rows were appended before the failure alongside the error toast.
             */
            protected void showResults (String result) {
                super.onPostExecute(result);
                progressDialog.dismiss();
                Toast.makeText(getContext(), result, Toast.LENGTH_LONG).show();

                // Paired by order with the id array below: Satho fills fragment_item and Output2
                // fills fragment_item2.
                String[] from = {"Satho", "Output2"};

                // The adapter is given the records list itself, so adapter positions match indexes
                // into records.
                SimpleAdapter adapter = new SimpleAdapter(
                        getContext(), PendingFragment.this.records,
                        R.layout.fragment_raukcha, from,
                        new int[]{R.id.fragment_item, R.id.fragment_item2});

                // listView here is the fragment's field, since the local task class declares none
                // of its own.
                listView = (ListView) rootView.findViewById(R.id.fragment_list);
                listView.setFastScrollEnabled(true);
                listView.setFastScrollAlwaysVisible(true);
                listView.setAdapter(adapter);

                // Sends the tapped record's detail fields as string extras, with Type set to
                // PENDING.
                listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(activityContext(), RaukchaSatho.class);

                        intent.putExtra("Type", "PENDING");
                        // A key missing from the map becomes the text "null" via String.valueOf
                        // instead of throwing.
                        intent.putExtra("ID", String.valueOf(records.get(position).get("id")));
                        intent.putExtra("firstname", String.valueOf(records.get(position).get("firstName")));
                        intent.putExtra("lastname", String.valueOf(records.get(position).get("lastName")));
                        intent.putExtra("soung", String.valueOf(records.get(position).get("soung")));
                        intent.putExtra("mobile", String.valueOf(records.get(position).get("mobile")));
                        intent.putExtra("office", String.valueOf(records.get(position).get("office")));
                        intent.putExtra("landline", String.valueOf(records.get(position).get("landline")));
                        intent.putExtra("profession", String.valueOf(records.get(position).get("profession")));
                        intent.putExtra("email", String.valueOf(records.get(position).get("email")));
                        intent.putExtra("address", String.valueOf(records.get(position).get("address")));
                        intent.putExtra("city", String.valueOf(records.get(position).get("city")));
                        intent.putExtra("state", String.valueOf(records.get(position).get("state")));
                        intent.putExtra("country", String.valueOf(records.get(position).get("country")));
                        intent.putExtra("blood", String.valueOf(records.get(position).get("blood")));
                        intent.putExtra("birthday", String.valueOf(records.get(position).get("birthday")));
                        // This is the device id, which fetchRecords stores under submittedbynumber
                        // regardless of submittedBy.
                        intent.putExtra("submittedbynumber", String.valueOf(records.get(position).get("submittedbynumber")));
                        startActivity(intent);
                    }
                });
            }

            /**
             * Posts approvalStatus to the endpoint and reads the JSON object's result array, one
             * object per record. Each record is turned into a map of display and detail strings
             * and appended to records. Any JSONException, such as a missing key in one record,
             * ends the loop and returns the error message instead of the count.
             */
            protected String fetchRecords(Void... args) {
                RemotePoster remotePoster = new RemotePoster();
                String url = "https://records.example/v1.1/raukcha.php";
                final HashMap<String, String> keyValues = new HashMap<String, String>();
                keyValues.put("approvalStatus", approvalStatus);

                String output = remotePoster.post(url, keyValues);
                JSONObject jsonObject = null;
                JSONArray jsonArray = null;
                try {
                    // A body that is not a JSON object, or that has no result array, fails here
                    // before any row is added.
                    jsonObject = new JSONObject(output);
                    jsonArray = jsonObject.getJSONArray("result");
                    recordCount = jsonArray.length();

                    for(int index = 0; index < recordCount; index++) {
                        // Starting capacity only; the map grows to its 21 entries.
                        Map<String, String> resultMap = new HashMap<String, String>(2);
                        JSONObject object = jsonArray.getJSONObject(index);
                        // Cast rather than getString, so the id must be a JSON string, while the
                        // other fields accept any value getString can render as text.
                        String id = (String) object.get("id");
                        String firstname = object.getString("firstname");
                        String lastname = object.getString("lastname");
                        String soung = object.getString("soung");
                        String email = object.getString("email");
                        String profession = object.getString("profession");
                        String mobile = object.getString("mobile");
                        String office = object.getString("office");
                        String landline = object.getString("landline");
                        String address = object.getString("address1");
                        String city = object.getString("city");
                        String state = object.getString("state");
                        String country = object.getString("country");
                        String status = object.getString("status");
                        // Unlike updatedAt, the full insertedAt value is kept, so the row shows
                        // whatever the server sent, time included.
                        String insertedAt = object.getString("insertedAt");
                        String updated = object.getString("updatedAt");
                        // keep only the date part of the timestamp
                        String updatedAt = updated.split(" ", 2)[0];
                        String approver = object.getString("ApprovedBy");
                        String submittedBy = object.getString("submittedBy");
                        String blood = object.getString("blood");
                        String birthday = object.getString("birthday");
                        String deviceId = object.getString("deviceId");
                        String recordType;
                        // Every status other than NEW, including an empty one, becomes U.
                        if (status.equals("NEW")) {recordType = "N";}
                        else {recordType = "U";}
                        // For example, first name A, last name B, city C and status NEW produce "A
                        // B-C (N)".
                        String entryName = firstname + " " + lastname + "-" + city + " (" + recordType + ")";
                        String entryDate;
                        // An empty submittedBy falls back to the device id; this list's second row
                        // line shows only the sent time and sender, with no space after "Sent
                        // By:".
                        if (submittedBy.equals("")){
                            entryDate = "Sent on: " + insertedAt  + " Sent By:" + deviceId;
                        }else{
                            entryDate = "Sent on: " + insertedAt  + " Sent By:" + submittedBy;
                        }
                        // Only Satho and Output2 are displayed; the detail keys that follow feed
                        // the click handler.
                        resultMap.put("Satho", entryName);
                        resultMap.put("Output2", entryDate);
                        resultMap.put("id", id);
                        resultMap.put("firstName", firstname);
                        resultMap.put("lastName", lastname);
                        resultMap.put("soung", soung);
                        resultMap.put("mobile", mobile);
                        resultMap.put("office", office);
                        resultMap.put("landline", landline);
                        resultMap.put("profession", profession);
                        resultMap.put("email", email);
                        resultMap.put("address", address);
                        resultMap.put("city", city);
                        resultMap.put("state", state);
                        resultMap.put("country", country);
                        resultMap.put("insert", "Sent:"+insertedAt);
                        resultMap.put("udpate", "Updated:"+updatedAt);
                        resultMap.put("approvedBy", "Approver:"+approver);
                        resultMap.put("blood", blood);
                        resultMap.put("birthday", birthday);
                        resultMap.put("submittedbynumber", deviceId);
                        // Added on the worker thread; rows become visible only when showResults
                        // binds the adapter.
                        records.add(resultMap);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Rows parsed before the failing record remain in records and are still shown.
                    return "Sorry!! The pending records weren't retrieved. Please check your network connections and try again.";
                }

                // For example, five elements in the result array give "Total pending records
                // retrieved: 5".
                return "Total pending records retrieved: " + recordCount;
            }
        }

        // A fresh instance each time, since an AsyncTask can be executed only once.
        recordsTask = new RecordsTask();
        recordsTask.execute();
    }

    /**
     * cancel(true) may interrupt the worker, and a cancelled task skips onPostExecute, so
     * showResults will not run against this view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // a load still running is dropped with its dialog; onActivityCreated loads again
        recordsTask.cancel(true);
        progressDialog.dismiss();
    }

}
