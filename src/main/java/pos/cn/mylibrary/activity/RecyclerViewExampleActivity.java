/*
 * Shows a paged list of articles, each with up to nine images, fetched by POST from a URL passed
 * in the launching Intent along with an agent id, title, colour resource and refresh-header style.
 * onCreate reads those extras, styles the top bar and refresh layout, and, when url and agentId
 * are present, wires pull-to-refresh and load-more to initData before loading page 1. initData
 * sends agentId, pageNum and pageSize, parses the JSON reply with Gson into FriendBean and turns
 * every article into a NineGridTestModel appended to the shared mList. The adapter is built on a
 * page-1 reply and refreshed in place for later pages, so mList keeps every page loaded since the
 * last refresh.
 */
package pos.cn.mylibrary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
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

/**
 * Paging state lives in fields shared by the listeners and the response callback: pageNum is the
 * last page requested and mList holds the rows of all pages received so far.
 */
public class RecyclerViewExampleActivity extends Activity {

    private List<NineGridTestModel> mList = new ArrayList<>();
    private NineGridTestAdapter mAdapter;
    private FriendBean friendBean;
    private int pageNum = 1;
    /**
     * Sent unchanged as the pageSize parameter on every request, so each page asks for ten rows.
     */
    private String pageSize="10";
    private ListView mListView;
    private String url;
    private String file_path;
    private String agentId;
    private String title="营销圈";
    private String refresh_type="1";
    private RefreshLayout refreshLayout;
    private Button back;
    private TextView tv_title_name;
    private View top;
    private int ALLCOlOR;
    private int title_color;
    private static final String ARG_LIST = "list";
    /**
     * The parameter shadows the pageNum field, so inside this method and its callback the name
     * means the page this request asked for; it is final so the anonymous callback can read it.
     */
    private void initData(final int pageNum) {
        OkHttpUtils
                .post()
                .url(url)
                .addParams("agentId", agentId)
                .addParams("pageNum",String.valueOf(pageNum))
                .addParams("pageSize",pageSize)
                .build()
                .execute(new StringCallback() { //解析请求的回调。
                    // On a failure mList keeps what it already holds, and pageNum steps back so
                    // that the next load-more asks for the failed page again.
                    @Override
                    public void onError(Request request, Exception e) {
                        // The value is computed from the requested page, not from the field, so a
                        // failed page-1 load leaves the field at 0 and the following load-more
                        // increments it back to 1.
                        RecyclerViewExampleActivity.this.pageNum = pageNum - 1;
                        Toast.makeText(RecyclerViewExampleActivity.this,"网络异常", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.i("数据",response);
                        Gson gson = new Gson();  //使用Gson解析返回数据。
                        friendBean = gson.fromJson(response, FriendBean.class);
                        // Only respCode "000" counts as success; any other code shows the server's
                        // respDesc text and leaves mList and the adapter untouched.
                        if(friendBean.getRespCode().equals("000")){
                            if(friendBean.getArtiInfo().size()!=0){
                                if(friendBean.getRespCode().equals("000")){
                                    for (int i=0;i<friendBean.getArtiInfo().size();i++){
                                        // urListCount tracks how many URLs went into tag.urlList;
                                        // slots 1 to 9 are checked in order and empty ones are
                                        // skipped without stopping the scan, so with only slots 2
                                        // and 5 filled the list holds those two URLs and the count
                                        // is 2.
                                        int urListCount=0;
                                        NineGridTestModel tag = new NineGridTestModel();
                                        if(TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl1())){
                                            urListCount=0;
                                        }else {
                                            urListCount=urListCount+1;
                                            tag.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl1());
                                        }
                                        if(!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl2())){
                                            urListCount=urListCount+1;
                                            tag.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl2());
                                        }
                                        if(!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl3())){
                                            urListCount=urListCount+1;
                                            tag.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl3());
                                        }
                                        if(!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl4())){
                                            urListCount=urListCount+1;
                                            tag.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl4());
                                        }
                                        if(!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl5())){
                                            urListCount=urListCount+1;
                                            tag.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl5());
                                        }
                                        if(!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl6())){
                                            urListCount=urListCount+1;
                                            tag.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl6());
                                        }
                                        if(!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl7())){
                                            urListCount=urListCount+1;
                                            tag.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl7());
                                        }
                                        if(!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl8())){
                                            urListCount=urListCount+1;
                                            tag.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl8());
                                        }
                                        if(!TextUtils.isEmpty(friendBean.getArtiInfo().get(i).getArtiImgUrl9())){
                                            urListCount=urListCount+1;
                                            tag.urlList.add(friendBean.getArtiInfo().get(i).getArtiImgUrl9());
                                        }

                                        tag.setUrListCount(urListCount);
                                        tag.setUrlContent(friendBean.getArtiInfo().get(i).getArtiTitle());//网页主题信息
                                        tag.setArtiCount(friendBean.getArtiInfo().get(i).getArtiCount());//网页阅读人数
                                        String openDate =friendBean.getArtiInfo().get(i).getOpenDate();//月份和天数
                                        String openTime =friendBean.getArtiInfo().get(i).getOpenTime();//时间
                                        // openDate must hold at least eight characters: characters
                                        // 4 and 5 become the month and 6 and 7 the day, and a
                                        // shorter value makes substring throw
                                        // StringIndexOutOfBoundsException inside the callback.
                                        String month =openDate.substring(4,6);//月份
                                        String day =openDate.substring(6,8);//天

                                        // Only the first four characters of openTime are kept, for
                                        // example "143015" gives "1430", which CommUtil then
                                        // formats; a value shorter than four characters throws.
                                        String time =openTime.substring(0,4);//时间
                                        tag.setMonth(month);//月份
                                        tag.setDay(day);//天
                                        tag.setTimes(CommUtil.addColonToTimeStrings(time));//时间

                                        // Every row carries the file_path extra from the Intent
                                        // unchanged.
                                        tag.file_path=file_path;
                                        mList.add(tag);

                                    }

                                }

                                // The branch follows the pageNum echoed by the server, not the
                                // local field: a "1" reply builds a new adapter, while any other
                                // value reuses mAdapter, which must already exist from an earlier
                                // page-1 reply.
                                if(!friendBean.getPageNum().equals("1")){
                                    if(friendBean.getArtiInfo().size()==0){
                                        Toast.makeText(RecyclerViewExampleActivity.this,"没有数据了~", Toast.LENGTH_LONG).show();
                                    }else {

                                        // mList already holds the earlier pages plus this one, so
                                        // the whole list is handed over again and the view
                                        // redrawn.
                                        mAdapter.setList(mList);
                                        mAdapter.notifyDataSetChanged();
                                    }


                                }else {
                                    // A fresh adapter is created on each page-1 reply and replaces
                                    // whatever adapter the ListView had.
                                    mAdapter = new NineGridTestAdapter(RecyclerViewExampleActivity.this);
                                    mAdapter.setList(mList);
                                    mListView.setAdapter(mAdapter);
                                }
                            }else {
                                Toast.makeText(RecyclerViewExampleActivity.this,"暂无数据！", Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(RecyclerViewExampleActivity.this,friendBean.getRespDesc(), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view_example);

        back = (Button) findViewById(R.id.btn_back);
        top=findViewById(R.id.top);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title_name =(TextView) findViewById(R.id.tv_title);
        mListView =(ListView)findViewById(R.id.lv_listdate);
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        Intent intent=getIntent();
        url=intent.getStringExtra("url");
        agentId=intent.getStringExtra("agentId");
        file_path=intent.getStringExtra("file_path");
        title=intent.getStringExtra("title");
        // getIntExtra falls back to the field's current value, which is 0 here, when the extra is
        // missing; setBackgroundResource(0) then removes the bar's background.
        ALLCOlOR=intent.getIntExtra("ALLCOlOR",ALLCOlOR);
        refresh_type =intent.getStringExtra("refresh_type");
        top.setBackgroundResource(ALLCOlOR);
        tv_title_name.setText(title);
        // Only the values "1" to "4" choose a header; a null, empty or other value leaves the
        // layout's header as this code found it.
        if(!TextUtils.isEmpty(refresh_type) && refresh_type.equals("1")){
            refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        }else if(!TextUtils.isEmpty(refresh_type) && refresh_type.equals("2")){
            refreshLayout.setRefreshHeader(new CircleHeader(this));
            // Only the circle header is tinted, using the same colour resource as the top bar.
            refreshLayout.setPrimaryColorsId(ALLCOlOR);
        }
        else if(!TextUtils.isEmpty(refresh_type) && refresh_type.equals("3")){
            refreshLayout.setRefreshHeader(new BezierRadarHeader(this));
        }else if(!TextUtils.isEmpty(refresh_type) && refresh_type.equals("4")){
            refreshLayout.setRefreshHeader(new WaterDropHeader(this));
        }


        // The request is skipped when url or agentId is empty.
        if(TextUtils.isEmpty(url)||TextUtils.isEmpty(agentId) ){
            // With bad parameters no listeners are attached, so pulling the layout sends no
            // request from this activity.
            Toast.makeText(this,"参数错误", Toast.LENGTH_LONG).show();
        }else {
            refreshLayout.setOnRefreshListener(new OnRefreshListener(){
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // Resetting to 1 makes the next load-more request page 2.
                    pageNum=1;
                    initData(pageNum);
                    // Clearing mList drops the rows of all earlier pages so the page-1 reply
                    // starts the list again.
                    mList.clear();
                    // finishRefresh is called at once, so the refresh indicator closes without
                    // waiting for the reply.
                    refreshlayout.finishRefresh();
                }

            });
            refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
                @Override
                public void onLoadmore(RefreshLayout refreshlayout) {
                    // pageNum is advanced before the request is sent; a failed load steps it back.
                    pageNum++;
                    initData(pageNum);
                    // The load-more indicator is likewise closed immediately; new rows appear
                    // later, when onResponse updates the adapter.
                    refreshlayout.finishLoadmore();
                }
            });
            // The first load uses the field's initial value of 1, so a reply echoing page "1"
            // takes the branch that creates the adapter.
            initData(pageNum);
        }
    }
}
