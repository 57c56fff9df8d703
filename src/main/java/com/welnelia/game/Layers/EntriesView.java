/*
 * Builds an overlay layer that shows global and personal entry statistics, loads them from a web
 * server in the background and copies the results into its labels. The constructor calls creatUI,
 * which builds every sprite and label, fills level and XP from the stored "exp" value, starts
 * polling chkBack, then calls getAll to send the request and show a progress dialog on the Android
 * UI thread. The response listener only stores strings in fields and schedules changeLbl, which
 * pushes them to the labels on a scheduler tick and dismisses the dialog. The shared hide flag and
 * pd1 link the listener, changeLbl, actionClose and mySpinner. The close button, a set
 * "backbutton" preference seen by chkBack, or isBuying seen in update all end in actionClose,
 * which pops the scene and clears the preferences.
 */
package com.welnelia.game.Layers;

import android.app.ProgressDialog;
import android.view.View;
import android.view.WindowManager;

import com.welnelia.game.common.SharedPref;
import com.welnelia.justslots.AsyncTaskSend;
import com.welnelia.justslots.JustSlotsActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemLabel;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntriesView extends CCLayer {

    CCColorLayer mainView;
    public boolean hide = false;
    CGSize winSize;
    /**
     * Values shown in the labels; the listener writes them and changeLbl reads them, so the
     * defaults stay visible until a response arrives.
     */
    String lblWinner = "Loading...", lblDraw = "Loading...", lblName = "Not Entered", lblPlayers = "...", lblAllEntries = "...", lblEntries = "...";
    CCLabel lblWinner2,lblDraw2,lblPlayers2,lblEntriesTotal2,lblMyName,lblEntries2;
    /**
     * Created on the UI thread inside mySpinner, so it can still be null when a callback or
     * actionClose runs; every dismiss checks for that.
     */
    ProgressDialog pd1;
    String TAG = ">>>>> Welnelia ";
    /**
     * Static, so it outlives this layer; actionClose resets it to false.
     */
    public static boolean g_fFromGame = false;
    /**
     * When true, update closes the layer on its next call.
     */
    public boolean isBuying;
    JustSlotsActivity activity;

    protected AsyncTaskSend.OnResponseListener onResponseListener = new AsyncTaskSend.OnResponseListener() {

        // Only the winner and name texts change to the error message; players, entries and draw
        // keep whatever they held before.
        public void onFailure(String responseString) {
            if (pd1 != null) {
                pd1.dismiss();
                hide = false;
            }
            lblWinner = "Server Error Retry";
            lblName = "Server Error Retry";
            // The label update is scheduled rather than done here, so the CCLabel objects are
            // changed from the cocos2d scheduler instead of the callback.
            schedule("changeLbl");
         }

        public void onSuccess(HttpResponse resp) {
            HttpEntity entity = resp.getEntity();
            try {
                InputStream is = entity.getContent();
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(is, "UTF-8"), 8);
                StringBuilder sb = new StringBuilder();

                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }

                String result = sb.toString();
                JSONArray XML_result;
                // Expects a JSON array whose first object has all six string keys. Fields are set
                // in order, so if "nextDrawing" is missing, players, all entries and winner are
                // already updated when the exception hits, and then winner and name are
                // overwritten with the error text.
                XML_result = new JSONArray(result);
                JSONObject oneObject = XML_result.getJSONObject(0);
                lblPlayers = oneObject.getString("allPlayers");
                lblAllEntries = oneObject.getString("allEntries");
                lblWinner = oneObject.getString("latestWinner");
                lblDraw = oneObject.getString("nextDrawing");
                lblEntries = oneObject.getString("myEntries");
                lblName = oneObject.getString("myName");
                schedule("changeLbl");
            } catch (JSONException e) {
                lblWinner = "Server Error Retry";
                lblName = "Server Error Retry";
                schedule("changeLbl");
            } catch (Exception e) {
                lblWinner = "Server Error Retry";
                lblName = "Server Error Retry";
                schedule("changeLbl");
            }
        }
    };

    /**
     * The first changeLbl shows the current field values on the next tick. The listener schedules
     * it again once the server answers.
     */
    public EntriesView() {
        this.creatUI();
        schedule("changeLbl");
    }

    void creatUI() {
        this.creatMainView();
    }

    void creatMainView() {
        winSize = CCDirector.sharedDirector().winSize();

        // A fully transparent full-screen layer holds every element, so the whole view is added to
        // this layer as one child.
        mainView = CCColorLayer.node(ccColor4B.ccc4(0,0,0,0), winSize.width, winSize.height);

        CCSprite spBack =  CCSprite.sprite("feature_overlay_default@2x.png");
        spBack.setPosition(winSize.width / 2, winSize.height / 2);
        mainView.addChild(spBack, 0);

        CCSprite btnMoreCoins =CCSprite.sprite("menu_bottom_profile@2x.png");
        btnMoreCoins.setPosition(winSize.width/2,winSize.height*0.90f);
        mainView.addChild(btnMoreCoins, 1);
        CCLabel lblCoins =CCLabel.makeLabel("STATS", "font.ttf", 30);
        lblCoins.setPosition(winSize.width*0.50f, winSize.height * 0.90f);
        mainView.addChild(lblCoins,2);

        // Left panel. Its labels are placed by multiplying the panel position. For example, on a
        // 1024x768 window the panel is at (337.92, 384), so "TOTALS:" sits at y = 384 * 1.38 =
        // 529.92.
        CCSprite mainBG = CCSprite.sprite("spinButton4@2x.png");
        mainBG.setPosition(winSize.width * 0.33f, winSize.height * 0.50f);
        mainBG.setScale(2.0f);
        mainView.addChild(mainBG, 1);

        //**********Create Entries*********************
        CCLabel lblEntries1 = CCLabel.makeLabel("TOTALS:", "font.ttf", 20);
        lblEntries1.setPosition(mainBG.getPosition().x*1.0f, mainBG.getPosition().y * 1.38f);
        mainView.addChild(lblEntries1,2);

        CCLabel lblNew = CCLabel.makeLabel("ENTRIES:", "font.ttf", 20);
        lblNew.setPosition(mainBG.getPosition().x * 0.8f, mainBG.getPosition().y * 1.2f);
        mainView.addChild(lblNew, 2);

        lblEntriesTotal2 = CCLabel.makeLabel("...", "digital.ttf", 20);
        lblEntriesTotal2.setPosition(mainBG.getPosition().x * 1.2f, mainBG.getPosition().y * 1.2f);
        mainView.addChild(lblEntriesTotal2, 2);

        CCLabel lblNew1 = CCLabel.makeLabel("PLAYERS:", "font.ttf", 20);
        lblNew1.setPosition(mainBG.getPosition().x * 0.8f, mainBG.getPosition().y * 1.0f);
        mainView.addChild(lblNew1, 2);

        lblPlayers2 = CCLabel.makeLabel("...", "digital.ttf", 20);
        lblPlayers2.setPosition(mainBG.getPosition().x * 1.2f, mainBG.getPosition().y * 1.0f);
        mainView.addChild(lblPlayers2, 2);

        CCLabel lblDraw1 = CCLabel.makeLabel("NEXT DRAWING:", "font.ttf", 20);
        lblDraw1.setPosition(mainBG.getPosition().x * 0.85f, mainBG.getPosition().y * 0.8f);
        mainView.addChild(lblDraw1, 2);

        lblDraw2 = CCLabel.makeLabel("Loading...", "digital.ttf", 20);
        lblDraw2.setPosition(mainBG.getPosition().x * 1.25f, mainBG.getPosition().y * 0.8f);
        mainView.addChild(lblDraw2, 2);

        CCLabel lblWinnertitle = CCLabel.makeLabel("LATEST WINNER:", "font.ttf", 20);
        lblWinnertitle.setPosition(mainBG.getPosition().x * 1.0f, mainBG.getPosition().y * 0.7f);
        mainView.addChild(lblWinnertitle, 2);

        lblWinner2 = CCLabel.makeLabel("Loading...", "digital.ttf", 20);
        lblWinner2.setPosition(mainBG.getPosition().x * 1.0f, mainBG.getPosition().y * 0.6f);
        mainView.addChild(lblWinner2, 2);


        // Right panel for the player's own stats, placed at 66% of the width with the same
        // multiplier pattern.
        CCSprite mainBG2 = CCSprite.sprite("spinButton4@2x.png");
        mainBG2.setPosition(winSize.width * 0.66f, winSize.height * 0.50f);
        mainBG2.setScale(2.0f);
        mainView.addChild(mainBG2, 1);

        CCLabel lblmyinfo = CCLabel.makeLabel("MY STATS:", "font.ttf", 20);
        lblmyinfo.setPosition(mainBG2.getPosition().x *1.0f, mainBG2.getPosition().y * 1.38f);
        mainView.addChild(lblmyinfo, 2);

        CCLabel lblNew1a = CCLabel.makeLabel("ENTRIES:", "font.ttf", 20);
        lblNew1a.setPosition(mainBG2.getPosition().x * 0.9f, mainBG2.getPosition().y * 1.2f);
        mainView.addChild(lblNew1a, 2);

        lblEntries2 = CCLabel.makeLabel("...", "digital.ttf", 20);
        lblEntries2.setPosition(mainBG2.getPosition().x * 1.1f, mainBG2.getPosition().y * 1.2f);
        mainView.addChild(lblEntries2, 2);

        CCLabel lblNew2 = CCLabel.makeLabel("LEVEL:", "font.ttf", 20);
        lblNew2.setPosition(mainBG2.getPosition().x * 0.9f, mainBG2.getPosition().y * 1.0f);
        mainView.addChild(lblNew2, 2);

        CCLabel lblLevel2 = CCLabel.makeLabel("...", "digital.ttf", 20);
        lblLevel2.setPosition(mainBG2.getPosition().x * 1.1f, mainBG2.getPosition().y * 1.0f);
        mainView.addChild(lblLevel2, 2);

        CCLabel lbl2 = CCLabel.makeLabel("XP:", "font.ttf", 20);
        lbl2.setPosition(mainBG2.getPosition().x * 0.9f, mainBG2.getPosition().y * 0.8f);
        mainView.addChild(lbl2, 2);

        CCLabel lblName2 = CCLabel.makeLabel("...", "digital.ttf", 20);
        lblName2.setPosition(mainBG2.getPosition().x * 1.1f, mainBG2.getPosition().y *0.8f);
        mainView.addChild(lblName2, 2);

        lblMyName = CCLabel.makeLabel("Not Entered", "font.ttf", 20);
        lblMyName.setPosition(mainBG2.getPosition().x * 1.0f, mainBG2.getPosition().y * 0.6f);
        mainView.addChild(lblMyName, 2);

        // The image and the "CLOSE" label share one position and one action, so together they act
        // as a single button with text.
        CCMenuItemImage btnOk1 = CCMenuItemImage.item("buttonPayTable@2x.png", "buttonPayTable@2x.png", this, "actionClose");
        btnOk1.setPosition(winSize.width * 0.50f, winSize.height * 0.15f);
        mainView.addChild(btnOk1, 3);

        CCMenuItemLabel btnOk2 =CCMenuItemLabel.item("CLOSE", this, "actionClose", "font.ttf", 20);
        btnOk2.setPosition(winSize.width * 0.50f, winSize.height * 0.15f);
        mainView.addChild(btnOk2, 3);

        // With the menu at the origin, the item positions set above count as layer coordinates.
        CCMenu menu = CCMenu.menu(btnOk2,btnOk1);
        menu.setPosition(0, 0);
        mainView.addChild(menu, 1);
        mainView.setPosition(0, 0);
        this.addChild(mainView, 0);

        // Marks this overlay as active. actionClose and chkBack reset it to an empty string.
        SharedPref.putValue("game_id", "coinsView");

        // Polls the shared back-button flag once per second.
        schedule("chkBack", 1.0f);

        // Level and XP come from local preferences, not from the server, so they appear at once
        // and changeLbl never touches them.
        int myEXP = SharedPref.getIntValue("exp", 0);
        lblLevel2.setString(returnLevel(myEXP));
        lblName2.setString(String.format("%d", myEXP));
        // Called last, so every label that changeLbl writes already exists when a response can
        // arrive.
        getAll();
    }


    void creatLoadingView() {

    }

    void creatConnectView() {

    }

    public void actionClose(Object sender) {

        // Stops a pending changeLbl from writing to labels after the layer has left the scene.
        unschedule("changeLbl");
        if (pd1 != null) {
            pd1.dismiss();
            // Setting hide here keeps a mySpinner runnable that has not run yet from opening a new
            // dialog.
            hide = true;
        }
        CCDirector.sharedDirector().popScene();

        if (g_fFromGame) {
            g_fFromGame = false;
        }
        // Clears the flag so a stale back press does not close the next view that polls it.
        SharedPref.putValue("backbutton", false);
        SharedPref.putValue("game_id", "");
    }

    public void update(float dt) {
        if (isBuying) {
            actionClose(null);
        }
    }

    /**
     * When the flag is set, it is cleared together with game_id, polling stops, and the layer
     * closes.
     */
    public void chkBack(float dt) {
        Boolean myBool = SharedPref.getBooleanValue("backbutton", false);
        if (myBool) {
            SharedPref.putValue("backbutton", false);
            SharedPref.putValue("game_id", "");
            unschedule("chkBack");
            actionClose(this);
        }
    }

    /**
     * Works out the level as floor((25 + sqrt(100*exp + 625)) / 50). exp 0 gives (25+25)/50 = 1,
     * exp 50 gives (25+75)/50 = 2, and exp 150 gives (25+125)/50 = 3. So level n starts at
     * 25*n*(n-1) XP. An exp below -6.25 makes the root NaN, which the int cast turns into level 0.
     */
    public String returnLevel(int exp) {
        float x = (25f + (float) Math.sqrt(100 * exp + 625)) / 50;
        int lvl = (int) Math.floor(x);
        return String.format("%d", lvl);
    }

    private void getAll() {

        View myView = CCDirector.sharedDirector().getOpenGLView();
        // The open GL view's context is used for the task, and its responses come back through
        // onResponseListener.
        AsyncTaskSend recoveryTask = new AsyncTaskSend(myView.getContext(), "Loading...", onResponseListener);
        // The device id from JustSlotsActivity.getID() is appended to the URL without encoding.
        String url = "http://www.slots-server.example/justwin2/getallinfo.php?androidid=" + JustSlotsActivity.getID();
        recoveryTask.execute(new String[] { url, "200" });
        // The spinner is requested after the task starts, so a quick response can reach changeLbl
        // before the dialog exists.
        mySpinner();
    }

    /**
     * Unscheduling first makes each schedule call produce a single run instead of a repeating one.
     */
    public void changeLbl(float dt) {
        unschedule("changeLbl");
        lblPlayers2.setString(lblPlayers);
        lblEntries2.setString(lblEntries);
        lblWinner2.setString(lblWinner);
        lblDraw2.setString(lblDraw);
        lblEntriesTotal2.setString(lblAllEntries);
        lblMyName.setString(lblName);

        if (pd1 != null) {
            pd1.dismiss();
            hide = false;
        }
    }

    /**
     * Android dialogs must be created on the UI thread, so the work is posted to the director's
     * activity.
     */
    private void mySpinner() {
        final JustSlotsActivity s_activity = (JustSlotsActivity) CCDirector.sharedDirector()
                .getActivity();

        s_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // hide guards against opening a second dialog. It is set true once this dialog is
                // shown and false again when it is dismissed.
                if (!hide) {
                    View myView = CCDirector.sharedDirector().getOpenGLView();
                    pd1 = new ProgressDialog(myView.getContext());
                    pd1.setMessage("Loading....");
                    pd1.setIndeterminate(true);
                    pd1.setCancelable(true);
                    // A non-focusable window does not take key input, so key events keep going to
                    // the window behind the dialog.
                    pd1.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                    pd1.show();
                    hide = true;
                }
            }
        });
    }

}
