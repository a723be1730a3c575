/*
 * Shows a paged list of articles fetched by POST from a configured URL for one agent, inside a
 * pull-to-refresh layout. onCreateView sets up the header, colours and listeners, then loads page
 * 1 when the URL and agent id are both present. Refresh and load-more call initData with the
 * shared pageNum. Each response appends built models to mList and either creates a new adapter or
 * refreshes the existing one.
 */
package pos.cn.mylibrary.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.scwang.smartrefresh.header.CircleHeader;
import com.scwang.smartrefresh.header.WaterDropHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.BezierRadarHeader;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import pos.cn.mylibrary.NineGridTestAdapter;
import pos.cn.mylibrary.R;
import pos.cn.mylibrary.model.FriendBean;
import pos.cn.mylibrary.model.NineGridTestModel;
import pos.cn.mylibrary.util.CommUtil;

@SuppressLint("ValidFragment")
public class FriendsFragment1 extends Fragment {
    private TextView tv_title_name;
    private ListView mListView;
    private View view1;
    private Button back;
    /**
     * Accumulates every loaded page's models; it is the same list that is handed to the adapter.
     */
    private List<NineGridTestModel> mList = new ArrayList<>();

    private static final String ARG_LIST = "list";
    private NineGridTestAdapter mAdapter;
    /**
     * Page to request next. Load-more increments it, refresh resets it to 1, and a network error
     * rolls it back.
     */
    private int pageNum = 1;
    private String pageSize = "10";
    private String title = "";
    /**
     * Selects the refresh header style in initView. Since this field is fixed at "1", the classic
     * header is used.
     */
    private String refresh_type = "1";
    private RefreshLayout refreshLayout;
    private FriendBean friendBean;
    private String url;
    private String agentId;
    private String file_path;
    /**
     * Holds a colour resource id, not a colour value; initView resolves it through getColor before
     * painting the top bar.
     */
    private int ALLCOlOR;
    /**
     * When false, the back button is removed from the layout instead of being left invisible.
     */
    private boolean flag;
    private int textColor;

    private View top;

    private final int sdk = Build.VERSION.SDK_INT;


    public FriendsFragment1(String url, String agentId, String filePath, String title, int mainColor, int textColor, boolean isBackValue) {
        this.url = url;
        this.agentId = agentId;
        this.file_path = filePath;
        this.title = title;
        this.ALLCOlOR = mainColor;
        this.flag = isBackValue;
        this.textColor = textColor;
    }

    /**
     * Requests one page asynchronously. The outcome arrives only through the callback, which
     * appends to mList and updates the list view.
     */
    private void initData(final int pageNum) {
        OkHttpUtils.post()
                .url(url)
                .addParams("agentId", agentId)
                .addParams("pageNum", String.valueOf(pageNum))
                .addParams("pageSize", pageSize)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Rolls pageNum back to one below the requested page, so the next
                        // load-more asks for the same page again. A failed first page leaves it at
                        // 0.
                        FriendsFragment1.this.pageNum = pageNum - 1;
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(final String response) {
                        Gson gson = new Gson();
                        friendBean = gson.fromJson(response, FriendBean.class);
                        // A response code of "000" marks success; any other code shows the
                        // server's description.
                        if (friendBean.getRespCode().equals("000")) {
                            // An empty first page only shows a toast and returns, so the list and
                            // adapter stay as they were.
                            if (pageNum == 1) {
                                if (friendBean.getArtiInfo().size()==0){
                                    Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }


                            int count;
                            if (friendBean.getRespCode().equals("000")) {
                                for (int j = 0; j < friendBean.getArtiInfo().size(); j++) {
                                    NineGridTestModel model = new NineGridTestModel();
                                    // Collects up to nine image URLs in order, skipping empty
                                    // ones. count ends equal to the number added. For example, if
                                    // only images 2 and 5 are set, count is 2 and urlList holds
                                    // those two URLs in order.
                                    if (TextUtils.isEmpty(friendBean.getArtiInfo().get(j).getArtiImgUrl1())) {
                                        count = 0;
                                    } else {
                                        count = 1;
                                        model.urlList.add(friendBean.getArtiInfo().get(j).getArtiImgUrl1());
                                    }
                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(j).getArtiImgUrl2())) {
                                        count++;
                                        model.urlList.add(friendBean.getArtiInfo().get(j).getArtiImgUrl2());
                                    }
                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(j).getArtiImgUrl3())) {
                                        count++;
                                        model.urlList.add(friendBean.getArtiInfo().get(j).getArtiImgUrl3());
                                    }
                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(j).getArtiImgUrl4())) {
                                        count++;
                                        model.urlList.add(friendBean.getArtiInfo().get(j).getArtiImgUrl4());
                                    }
                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(j).getArtiImgUrl5())) {
                                        count++;
                                        model.urlList.add(friendBean.getArtiInfo().get(j).getArtiImgUrl5());
                                    }
                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(j).getArtiImgUrl6())) {
                                        count++;
                                        model.urlList.add(friendBean.getArtiInfo().get(j).getArtiImgUrl6());
                                    }
                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(j).getArtiImgUrl7())) {
                                        count++;
                                        model.urlList.add(friendBean.getArtiInfo().get(j).getArtiImgUrl7());
                                    }
                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(j).getArtiImgUrl8())) {
                                        count++;
                                        model.urlList.add(friendBean.getArtiInfo().get(j).getArtiImgUrl8());
                                    }
                                    if (!TextUtils.isEmpty(friendBean.getArtiInfo().get(j).getArtiImgUrl9())) {
                                        count++;
                                        model.urlList.add(friendBean.getArtiInfo().get(j).getArtiImgUrl9());
                                    }
                                    model.setUrListCount(count);
                                    model.setUrlContent(friendBean.getArtiInfo().get(j).getArtiTitle());
                                    model.setArtiCount(friendBean.getArtiInfo().get(j).getArtiCount());

                                    String date = friendBean.getArtiInfo().get(j).getOpenDate();
                                    String time = friendBean.getArtiInfo().get(j).getOpenTime();
                                    // openDate must have at least eight characters: index 4–5
                                    // gives the month and 6–7 the day. A shorter string throws
                                    // StringIndexOutOfBoundsException, and openTime likewise needs
                                    // four.
                                    String month = date.substring(4, 6);
                                    String day = date.substring(6, 8);
                                    String times = time.substring(0, 4);
                                    model.setMonth(month);
                                    model.setDay(day);
                                    times = CommUtil.addColonToTimeStrings(times);
                                    model.setTimes(times);
                                    model.file_path = file_path;


                                    mList.add(model);
                                }
                            }
                            // The server's page number, not the requested one, picks the branch.
                            // Later pages refresh the existing adapter, but an empty later page
                            // only shows a toast.
                            if (!friendBean.getPageNum().equals("1")) {
                                if (friendBean.getArtiInfo().size() == 0) {
                                    Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                mAdapter.setList(mList);
                                mAdapter.notifyDataSetChanged();
                            } else {

                                // Page 1 always builds a fresh adapter over mList and attaches it
                                // to the list view.
                                mAdapter = new NineGridTestAdapter(getActivity());
                                mAdapter.setList(mList);
                                mListView.setAdapter(mAdapter);
                            }

                        } else {
                            Toast.makeText(getActivity(), friendBean.getRespDesc(), Toast.LENGTH_LONG).show();
                        }
                    }


                });
    }

    private void initView(final View v) {
        back = (Button) v.findViewById(R.id.btn_back);
        top = v.findViewById(R.id.top);
        // The top bar and title colours are looked up from resource ids, so the constructor must
        // receive resource ids.
        top.setBackgroundColor(getActivity().getResources().getColor(ALLCOlOR));
        back.setOnClickListener(new View.OnClickListener() {
            // Clicks on the back button do nothing; the button also starts invisible.
            @Override
            public void onClick(View view) {
            }
        });
        back.setVisibility(View.INVISIBLE);
        refreshLayout = (RefreshLayout) v.findViewById(R.id.refreshLayout);
        if (!flag)
            back.setVisibility(View.GONE);
        tv_title_name = (TextView) v.findViewById(R.id.tv_title);
        tv_title_name.setText(title);
        tv_title_name.setTextColor(getActivity().getResources().getColor(textColor));
        mListView = (ListView) v.findViewById(R.id.lv_listdate);

        // Refresh and load-more are wired only when the URL and agent id are both non-empty;
        // otherwise just a toast appears.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(agentId)) {
            if (!TextUtils.isEmpty(refresh_type) && refresh_type.equals("1")) {
                refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
            } else if (!TextUtils.isEmpty(refresh_type) && refresh_type.equals("2")) {
                refreshLayout.setRefreshHeader(new CircleHeader(getActivity()));
            } else if (!TextUtils.isEmpty(refresh_type) && refresh_type.equals("3")) {
                refreshLayout.setRefreshHeader(new BezierRadarHeader(getActivity()));
            } else if (!TextUtils.isEmpty(refresh_type) && refresh_type.equals("4")) {
                refreshLayout.setRefreshHeader(new WaterDropHeader(getActivity()));
            }
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // mList is cleared after the request is sent; page-1 results are appended to
                    // it in onResponse.
                    pageNum = 1;
                    initData(pageNum);
                    mList.clear();
                    // The header is closed after a 2000 ms delay, whether or not the response has
                    // arrived.
                    refreshlayout.finishRefresh(2000);

                }
            });
            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    pageNum++;
                    initData(pageNum);
                    // The load-more footer is closed at once, independent of the request's
                    // outcome.
                    refreshlayout.finishLoadmore();
                }
            });
        } else {
            Toast.makeText(getActivity(), "", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so layout parameters from a container are not
        // applied.
        final View v = inflater.inflate(R.layout.activity_recycler_view_example1, null);

        initView(v);
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(agentId))
            initData(pageNum);
        view1 = v.findViewById(R.id.view);

        // The status-bar spacer view is shown only on KITKAT and later; on earlier versions it
        // keeps its layout default.
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            view1.setVisibility(View.VISIBLE);
        }


        return v;
    }

}
