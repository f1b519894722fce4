/*
 * Lets the user pick the weekdays and times of a quiz alert, along with its source language,
 * target language and topic, and turns those picks into weekly AlarmManager broadcasts. onCreate
 * reads stored choices and falls back to the PracticeSession when a key is empty, then builds one
 * row per stored time through addHourRow. addHourRow and onRemoveTrainingHour keep the hours list
 * in step with those rows, and removed rows leave null slots so that every index stays fixed.
 * saveSettings writes the choices back, and applyAlerts first cancels the alarms of the days that
 * were on at load time, then schedules every enabled day and closes the screen. Each alarm's
 * request code joins the Calendar weekday and the hour's index, so cancelAlarms and scheduleAlarms
 * must build it the same way.
 */
package com.telnobex.application.ui.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import alarms.AlarmScheduler;

import callbacks.SelectionListener;

import com.telnobex.application.R;
import com.telnobex.application.model.PracticeSession;
import com.telnobex.application.model.SharedPreferencesHelper;
import com.telnobex.application.receivers.AlarmReceiver;
import com.telnobex.application.util.TelnobexTextView;

import entity.Language;
import entity.Topic;

import handlers.PostedAction;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import listeners.OptionClickListener;

import utils.NavigationUtils;

import app.phrases.RealmPhraseStore;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Screen for choosing quiz alert weekdays, hours, languages and topic. It keeps the choices in the
 * "telnobex" preferences and turns them into AlarmManager broadcasts.
 */
public class QuizAlertSettingsActivity extends Activity implements SelectionListener {

    /**
     * Tappable row of each weekday; a tap is routed to an OptionClickListener with that day's
     * code.
     */
    public RelativeLayout mondayLayout;
    public RelativeLayout tuesdayLayout;
    public RelativeLayout wednesdayLayout;
    public RelativeLayout thursdayLayout;
    public RelativeLayout fridayLayout;
    public RelativeLayout saturdayLayout;
    public RelativeLayout sundayLayout;

    /**
     * Checkbox image of each weekday; onCreate shows the checked image for each day that is stored
     * as on.
     */
    public ImageView mondayIcon;
    public ImageView tuesdayIcon;
    public ImageView wednesdayIcon;
    public ImageView thursdayIcon;
    public ImageView fridayIcon;
    public ImageView saturdayIcon;
    public ImageView sundayIcon;

    public ImageView languageSwitcher;

    /**
     * Current on/off state of each weekday as edited on this screen; saveSettings stores it and
     * applyAlerts schedules from it.
     */
    public boolean alertMonday;
    public boolean alertTuesday;
    public boolean alertWednesday;
    public boolean alertThursday;
    public boolean alertFriday;
    public boolean alertSaturday;
    public boolean alertSunday;

    /**
     * Weekday states as loaded in onCreate and never changed after that; applyAlerts uses them to
     * cancel the alarms that the previous save registered.
     */
    public boolean savedMonday;
    public boolean savedTuesday;
    public boolean savedWednesday;
    public boolean savedThursday;
    public boolean savedFriday;
    public boolean savedSaturday;
    public boolean savedSunday;

    /**
     * Trigger time in millis of each row added here, or null for a removed row; the index is both
     * the remove icon's view id and the hour part of the alarm request code.
     */
    public ArrayList hours;
    /**
     * Hour list as loaded from preferences, null slots included; its size tells cancelAlarms how
     * many request codes the previous save could have used.
     */
    public ArrayList scheduledAlerts;
    /**
     * Shared scheduler whose alarmManager and context are used to register and cancel the
     * broadcasts.
     */
    public AlarmScheduler alarmScheduler;

    public TelnobexTextView validateButton;
    public TelnobexTextView topicText;
    public TelnobexTextView fromLanguageText;
    public TelnobexTextView toLanguageText;

    /**
     * Codes and topic id that go into each alarm's extras; once onCreate has run they are never
     * empty when the session supplies values, because empty stored values are replaced by the
     * session's.
     */
    public String languageFrom;
    public String languageTo;
    public String topic;
    /** The current target language or topic, marked in LanguageChooserDialog modes 2 and 3. */
    public String currentSelection;

    public LinearLayout trainingHoursLayout;
    public ScrollView bodyLayout;
    public RelativeLayout addHours;
    public RelativeLayout back;
    /**
     * Target languages named in the source language; the to-language label is looked up in this
     * list.
     */
    public ArrayList languages;
    /**
     * Topics loaded for the source language; the topic label is looked up here.
     */
    public ArrayList topics;

    public PracticeSession session;

    /**
     * Mirrors the exit slide for right-to-left layouts: the screen leaves to the right in
     * left-to-right locales and to the left otherwise.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        if (!NavigationUtils.isRtl()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Binds the views, loads stored alert choices with session fallbacks, shows the labels and
     * stored hour rows, and wires a numbered OptionClickListener to each tappable view.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_alert_settings_activity);
        session = PracticeSession.getInstance(this);
        // The scheduler is a shared static; this activity becomes its context only if nothing else
        // created it first.
        if (AlarmScheduler.instance == null) {
            AlarmScheduler.instance = new AlarmScheduler(this);
        }
        alarmScheduler = AlarmScheduler.instance;
        hours = new ArrayList();
        scheduledAlerts = new ArrayList();
        languages = new ArrayList();
        bodyLayout = (ScrollView) findViewById(R.id.bodyLayout);
        addHours = (RelativeLayout) findViewById(R.id.addHours);
        back = (RelativeLayout) findViewById(R.id.back);
        mondayLayout = (RelativeLayout) findViewById(R.id.mondayLayout);
        tuesdayLayout = (RelativeLayout) findViewById(R.id.tuesdayLayout);
        wednesdayLayout = (RelativeLayout) findViewById(R.id.wednsdayLayout);
        thursdayLayout = (RelativeLayout) findViewById(R.id.thursdayLayout);
        fridayLayout = (RelativeLayout) findViewById(R.id.fridayLayout);
        saturdayLayout = (RelativeLayout) findViewById(R.id.saturdayLayout);
        sundayLayout = (RelativeLayout) findViewById(R.id.sundayLayout);
        mondayIcon = (ImageView) findViewById(R.id.mondayIcon);
        tuesdayIcon = (ImageView) findViewById(R.id.tuesdayIcon);
        wednesdayIcon = (ImageView) findViewById(R.id.wednsdayIcon);
        thursdayIcon = (ImageView) findViewById(R.id.thursdayIcon);
        fridayIcon = (ImageView) findViewById(R.id.fridayIcon);
        saturdayIcon = (ImageView) findViewById(R.id.saturdayIcon);
        sundayIcon = (ImageView) findViewById(R.id.sundayIcon);
        languageSwitcher = (ImageView) findViewById(R.id.laguageSwitcher);
        topicText = (TelnobexTextView) findViewById(R.id.chooserCategory);
        topicText.setSelected(true);
        fromLanguageText = (TelnobexTextView) findViewById(R.id.fromLanguage);
        fromLanguageText.setSelected(true);
        toLanguageText = (TelnobexTextView) findViewById(R.id.toLanguage);
        toLanguageText.setSelected(true);
        validateButton = (TelnobexTextView) findViewById(R.id.validate);
        trainingHoursLayout = (LinearLayout) findViewById(R.id.chooseTrainingHoursLayout);
        // An empty string means no alert choice has been saved yet, which selects the session
        // fallbacks below.
        languageFrom = getSharedPreferences("telnobex", MODE_PRIVATE).getString("alert_language_from", "");
        languageTo = getSharedPreferences("telnobex", MODE_PRIVATE).getString("alert_language_to", "");
        topic = getSharedPreferences("telnobex", MODE_PRIVATE).getString("alert_topic", "");
        // With no stored alert language the lists are those of the session's source language.
        languages = RealmPhraseStore.getInstance(this).getLanguagesNamedIn(languageFrom.isEmpty() ? session.fromLanguage : languageFrom);
        topics = PracticeSession.loadTopicsFor(this, languageFrom.isEmpty() ? session.fromLanguage : languageFrom);
        // The zawgyi font asset is used when the effective source code is "80", whether it is
        // stored or taken from the session; every other code gets the lato font.
        if (languageFrom.isEmpty()
                && session.fromLanguage.equals("80")) {
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf");
            topicText.setTypeface(typeFace);
            fromLanguageText.setTypeface(typeFace);
            toLanguageText.setTypeface(typeFace);
        } else if (!languageFrom.isEmpty()
                && languageFrom.equalsIgnoreCase("80")) {
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf");
            topicText.setTypeface(typeFace);
            fromLanguageText.setTypeface(typeFace);
            toLanguageText.setTypeface(typeFace);
        } else {
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/lato_regular.ttf");
            topicText.setTypeface(typeFace);
            fromLanguageText.setTypeface(typeFace);
            toLanguageText.setTypeface(typeFace);
        }
        // Day flags and their saved copies come from the same keys; only the alert flags change
        // afterwards, so the two sets can differ by the time applyAlerts runs.
        alertMonday = getSharedPreferences("telnobex", MODE_PRIVATE).getBoolean("alert_monday", false);
        alertTuesday = getSharedPreferences("telnobex", MODE_PRIVATE).getBoolean("alert_tuesday", false);
        alertWednesday = getSharedPreferences("telnobex", MODE_PRIVATE).getBoolean("alert_wednsday", false);
        alertThursday = getSharedPreferences("telnobex", MODE_PRIVATE).getBoolean("alert_thursday", false);
        alertFriday = getSharedPreferences("telnobex", MODE_PRIVATE).getBoolean("alert_friday", false);
        alertSaturday = getSharedPreferences("telnobex", MODE_PRIVATE).getBoolean("alert_saturday", false);
        alertSunday = getSharedPreferences("telnobex", MODE_PRIVATE).getBoolean("alert_sunday", false);

        savedMonday = getSharedPreferences("telnobex", MODE_PRIVATE).getBoolean("alert_monday", false);
        savedTuesday = getSharedPreferences("telnobex", MODE_PRIVATE).getBoolean("alert_tuesday", false);
        savedWednesday = getSharedPreferences("telnobex", MODE_PRIVATE).getBoolean("alert_wednsday", false);
        savedThursday = getSharedPreferences("telnobex", MODE_PRIVATE).getBoolean("alert_thursday", false);
        savedFriday = getSharedPreferences("telnobex", MODE_PRIVATE).getBoolean("alert_friday", false);
        savedSaturday = getSharedPreferences("telnobex", MODE_PRIVATE).getBoolean("alert_saturday", false);
        savedSunday = getSharedPreferences("telnobex", MODE_PRIVATE).getBoolean("alert_sunday", false);

        // Only checked states are set here; unchecked days keep the layout's own image.
        if (alertMonday) {
            mondayIcon.setImageResource(R.mipmap.ic_checkbox_checked);
        }
        if (alertTuesday) {
            tuesdayIcon.setImageResource(R.mipmap.ic_checkbox_checked);
        }
        if (alertWednesday) {
            wednesdayIcon.setImageResource(R.mipmap.ic_checkbox_checked);
        }
        if (alertThursday) {
            thursdayIcon.setImageResource(R.mipmap.ic_checkbox_checked);
        }
        if (alertFriday) {
            fridayIcon.setImageResource(R.mipmap.ic_checkbox_checked);
        }
        if (alertSaturday) {
            saturdayIcon.setImageResource(R.mipmap.ic_checkbox_checked);
        }
        if (alertSunday) {
            sundayIcon.setImageResource(R.mipmap.ic_checkbox_checked);
        }
        // The stored source code is matched against the session's packs; without a stored code the
        // session's source language is adopted and its name is rendered through Html.fromHtml.
        if (!getSharedPreferences("telnobex", MODE_PRIVATE).getString("alert_language_from", "").isEmpty()) {
            for (Language pack : (ArrayList<Language>) session.getPacks(this, false)) {
                if (pack.getCode().equalsIgnoreCase(languageFrom)) {
                    fromLanguageText.setText(pack.getName());
                    break;
                }
            }
        } else {
            languageFrom = session.fromLanguage;
            for (int i = 0; i < ((ArrayList) session.getPacks(this, false)).size(); i++) {
                if (((Language) ((ArrayList) session.getPacks(this, false)).get(i)).getCode().equalsIgnoreCase(session.fromLanguage)) {
                    fromLanguageText.setText(Html.fromHtml(((Language) ((ArrayList) session.getPacks(this, false)).get(i)).getName()));
                    break;
                }
            }
        }
        // A stored target code is looked up in languages, while the fallback looks up the
        // session's target language in session.getFromLanguages; if nothing matches, the label
        // keeps its layout text.
        if (!getSharedPreferences("telnobex", MODE_PRIVATE).getString("alert_language_to", "").isEmpty()) {
            for (Language pack : (ArrayList<Language>) languages) {
                if (pack.getCode().equalsIgnoreCase(languageTo)) {
                    toLanguageText.setText(pack.getName());
                    break;
                }
            }
        } else {
            languageTo = session.toLanguage;
            for (int i = 0; i < ((ArrayList) session.getFromLanguages(this, false)).size(); i++) {
                if (((Language) ((ArrayList) session.getFromLanguages(this, false)).get(i)).getCode().equalsIgnoreCase(session.toLanguage)) {
                    toLanguageText.setText(Html.fromHtml(((Language) ((ArrayList) session.getFromLanguages(this, false)).get(i)).getName()));
                    break;
                }
            }
        }
        // Same pattern for the topic: stored id against topics, otherwise the session's topic
        // against session.getTopics.
        if (!getSharedPreferences("telnobex", MODE_PRIVATE).getString("alert_topic", "").isEmpty()) {
            for (Topic topic : (ArrayList<Topic>) topics) {
                if (topic.getId().equalsIgnoreCase(this.topic)) {
                    topicText.setText(topic.getName());
                    break;
                }
            }
        } else {
            topic = session.topic;
            for (int i = 0; i < ((ArrayList) session.getTopics(this, false, false)).size(); i++) {
                if (((Topic) ((ArrayList) session.getTopics(this, false, false)).get(i)).getId().equalsIgnoreCase(session.topic)) {
                    topicText.setText(Html.fromHtml(((Topic) ((ArrayList) session.getTopics(this, false, false)).get(i)).getName()));
                    break;
                }
            }
        }
        // A null result means no hours were stored, which leaves both lists empty.
        List alertHours = SharedPreferencesHelper.getAlertHours(this);
        if (alertHours != null) {
            for (Long hourInMillis : (List<Long>) alertHours) {
                scheduledAlerts.add(hourInMillis);
                // A removed hour is saved as null; it keeps its index for cancelAlarms.
                if (hourInMillis == null) continue;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(hourInMillis);
                // Only hour and minute are passed on, so addHourRow rebuilds the time on today's
                // date; false keeps the scroll position as it is during setup.
                addHourRow(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false);
            }
        }

        // Codes 6 to 12 go to the navigation, chooser, add and validate views; the weekday rows
        // use 13 for Monday and 0 to 5 for Tuesday through Sunday.
        back.setOnClickListener(new OptionClickListener(this, 6));
        fromLanguageText.setOnClickListener(new OptionClickListener(this, 7));
        toLanguageText.setOnClickListener(new OptionClickListener(this, 8));
        topicText.setOnClickListener(new OptionClickListener(this, 9));
        languageSwitcher.setOnClickListener(new OptionClickListener(this, 10));
        addHours.setOnClickListener(new OptionClickListener(this, 11));
        validateButton.setOnClickListener(new OptionClickListener(this, 12));
        mondayLayout.setOnClickListener(new OptionClickListener(this, 13));
        tuesdayLayout.setOnClickListener(new OptionClickListener(this, 0));
        wednesdayLayout.setOnClickListener(new OptionClickListener(this, 1));
        thursdayLayout.setOnClickListener(new OptionClickListener(this, 2));
        fridayLayout.setOnClickListener(new OptionClickListener(this, 3));
        saturdayLayout.setOnClickListener(new OptionClickListener(this, 4));
        sundayLayout.setOnClickListener(new OptionClickListener(this, 5));
    }

    /**
     * Reapplies the font for the current source language, reloads the language and topic lists,
     * and rewrites the three labels from the current codes; a label with no match keeps its old
     * text.
     */
    public final void refreshLabels(boolean forceRefresh) {
        if (!languageFrom.isEmpty()
                && languageFrom.equalsIgnoreCase("80")) {
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/zawgyi_one.ttf");
            topicText.setTypeface(typeFace);
            fromLanguageText.setTypeface(typeFace);
            toLanguageText.setTypeface(typeFace);
        } else {
            Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/lato_regular.ttf");
            topicText.setTypeface(typeFace);
            fromLanguageText.setTypeface(typeFace);
            toLanguageText.setTypeface(typeFace);
        }

        // A forced refresh refills non-empty lists in place, so any holder of those list objects
        // sees the new contents; without force a list is only loaded when it is null or empty.
        if (forceRefresh) {
            if (languages != null && languages.size() != 0) {
                languages.clear();
                languages.addAll( RealmPhraseStore.getInstance(this).getLanguagesNamedIn(languageFrom));
            } else {
                languages = RealmPhraseStore.getInstance(this).getLanguagesNamedIn(languageFrom);
            }
            if (topics != null && topics.size() != 0) {
                topics.clear();
                topics.addAll(session.loadTopicsFor(this, languageFrom));
            } else {
                topics = session.loadTopicsFor(this, languageFrom);
            }
        } else {
            if (languages == null || languages.size() == 0) {
                languages = RealmPhraseStore.getInstance(this).getLanguagesNamedIn(languageFrom);
            }
            if (topics == null || topics.size() == 0) {
                topics = session.loadTopicsFor(this, languageFrom);
            }
        }
        for (Language lang : (ArrayList<Language>) session.getPacks(this, false)) {
            if (lang.getCode().equalsIgnoreCase(this.languageFrom)) {
                fromLanguageText.setText(lang.getName());
                break;
            }
        }
        for (Language lang : (ArrayList<Language>) languages) {
            if (lang.getCode().equalsIgnoreCase(this.languageTo)) {
                toLanguageText.setText(lang.getName());
                break;
            }
        }
        for (Topic top : (ArrayList<Topic>) topics) {
            if (top.getId().equalsIgnoreCase(this.topic)) {
                topicText.setText(top.getName());
                break;
            }
        }
    }

    /**
     * Adds one time row, e.g. 9 and 5 give "09 : 05", unless the same time for today is already in
     * hours; a true flag posts PostedAction code 15 to the scroll view.
     */
    public final void addHourRow(int numberHour, int numberMinute, boolean topOfScrollView) {
        String hour = ((numberHour < 10) ? "0" + numberHour : numberHour) + " : "
                + ((numberMinute < 10) ? "0" + numberMinute : numberMinute);
        View child = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.training_hours_row, null);
        final TelnobexTextView hourText = (TelnobexTextView) child.findViewById(R.id.hourText);
        ImageView removeHour = (ImageView) child.findViewById(R.id.removeHour);
        // The icon id is the index the new time will take in hours: with hours [A, null], the next
        // icon gets id 2 because null slots still count.
        removeHour.setId(hours.size());
        // Seconds and millis are zeroed so that two rows for the same hour and minute compare
        // equal.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, numberHour);
        calendar.set(Calendar.MINUTE, numberMinute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        boolean alreadyAdded = false;
        Iterator it = hours.iterator();
        while (it.hasNext()) {
            Long currentHour = (Long) it.next();
            // The Long is unboxed for the comparison; null slots of removed rows are skipped so
            // they never match.
            if (currentHour != null && currentHour == calendar.getTimeInMillis()) {
                alreadyAdded = true;
                break;
            }
        }
        if (!alreadyAdded) {
            hours.add(calendar.getTimeInMillis());
            hourText.setText(hour);
            trainingHoursLayout.addView(child);
        }
        if (topOfScrollView) {
            bodyLayout.post(new PostedAction(15, this));
        }
    }

    /**
     * Removes the clicked icon's row and nulls its hours slot rather than deleting it, so every
     * later row's icon id still points at its own slot.
     */
    public void onRemoveTrainingHour(View view) {
        trainingHoursLayout.removeView((View) view.getParent());
        hours.set(view.getId(), null);
    }

    public final void cancelAlarms(int day) {
        // One cancel per index the previous save may have used; e.g. day 4 with three loaded hours
        // cancels request codes 40, 41 and 42.
        for (int i = 0; i < scheduledAlerts.size(); i++) {
            AlarmScheduler alarmScheduler = this.alarmScheduler;
            // request code is the day followed by the hour index
            int requestCode = Integer.parseInt("" + day + i);
            Context context = alarmScheduler.context;
            try {
                // The intent matches the scheduled one in component, action and request code,
                // which is what AlarmManager uses to find the alarm; extras are not part of that
                // match.
                PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode,
                        new Intent(context, AlarmReceiver.class).setAction("alert_quiz_action"), PendingIntent.FLAG_UPDATE_CURRENT);
                alarmScheduler.alarmManager.cancel(broadcast);
                // Cancelling the PendingIntent too drops it from the system, and any failure for
                // one index is swallowed so the loop goes on.
                broadcast.cancel();
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Stores the seven day flags, the hours list as JSON, and the language and topic codes; it
     * does not register or cancel any alarm.
     */
    public final void saveSettings() {
        SharedPreferencesHelper.saveBoolean(this, "alert_monday", alertMonday);
        SharedPreferencesHelper.saveBoolean(this, "alert_tuesday", alertTuesday);
        SharedPreferencesHelper.saveBoolean(this, "alert_wednsday", alertWednesday);
        SharedPreferencesHelper.saveBoolean(this, "alert_thursday", alertThursday);
        SharedPreferencesHelper.saveBoolean(this, "alert_friday", alertFriday);
        SharedPreferencesHelper.saveBoolean(this, "alert_saturday", alertSaturday);
        SharedPreferencesHelper.saveBoolean(this, "alert_sunday", alertSunday);
        ArrayList hours = this.hours;
        Gson jsonConverter = new Gson();
        String json;
        // A null list is stored as the JSON null literal; otherwise the list, null slots included,
        // is written as a JSON array.
        if (hours == null) {
            StringWriter writer = new StringWriter();
            try {
                jsonConverter.newJsonWriter(writer).nullValue();
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = writer.toString();
        } else {
            StringWriter writer = new StringWriter();
            try {
                jsonConverter.toJson(hours, hours.getClass(), jsonConverter.newJsonWriter(writer));
            } catch (IOException e) {
                throw new JsonIOException(e);
            }
            json = writer.toString();
        }
        // commit writes synchronously and returns only after the hours string is on disk.
        getSharedPreferences("telnobex", MODE_PRIVATE)
                .edit()
                .putString("alert_list_of_hours", json)
                .commit();
        SharedPreferencesHelper.saveString(this, "alert_language_from", languageFrom);
        SharedPreferencesHelper.saveString(this, "alert_language_to", languageTo);
        SharedPreferencesHelper.saveString(this, "alert_topic", topic);
    }

    /**
     * Registers one weekly repeating broadcast for each non-null time on the given Calendar
     * weekday, carrying the current languages and topic as extras; errors for one time are
     * swallowed.
     */
    public final void scheduleAlarms(int day) {
        for (int i = 0; i < hours.size(); i++) {
            // removed training hours are left as null entries
            if (hours.get(i) == null) {
                continue;
            }
            // The stored time is moved to the given weekday within its own week; if that moment is
            // already before now, one week is added.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis((Long) hours.get(i));
            calendar.set(Calendar.DAY_OF_WEEK, day);
            calendar.set(Calendar.SECOND, 0);
            if (Calendar.getInstance().getTimeInMillis() > calendar.getTimeInMillis()) {
                calendar.add(Calendar.WEEK_OF_YEAR, 1);
            }
            AlarmScheduler alarmScheduler = this.alarmScheduler;
            long triggerAtMillis = calendar.getTimeInMillis();
            // request code is the day followed by the hour index
            int requestCode = Integer.parseInt("" + day + i);
            try {
                AlarmManager alarmManager = alarmScheduler.alarmManager;
                Context context = alarmScheduler.context;
                Intent intent = new Intent(context, AlarmReceiver.class);
                intent.setAction("alert_quiz_action");
                intent.putExtra("language_from_extra", languageFrom);
                intent.putExtra("language_to_extra", languageTo);
                intent.putExtra("topic_extra", topic);
                // The first trigger falls on the chosen weekday; after that the alarm repeats
                // every seven days, and its timing may drift. FLAG_UPDATE_CURRENT replaces the
                // extras of an existing alarm that has the same request code.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, triggerAtMillis, AlarmManager.INTERVAL_DAY * 7,
                        PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            } catch (Exception e) {
                // ignored
            }
        }
    }

    /**
     * Cancels the alarms of the days that were on at load time, then schedules the days that are
     * on now; cancelling first keeps the new alarms, which reuse the same request codes, from
     * being removed.
     */
    public final void applyAlerts() {
        boolean result = false;
        // Calendar numbers Sunday 1 and Monday 2 through Saturday 7, which is why Monday passes 2
        // and Sunday passes 1.
        if (savedMonday) {
            cancelAlarms(2);
        }
        if (savedTuesday) {
            cancelAlarms(3);
        }
        if (savedWednesday) {
            cancelAlarms(4);
        }
        if (savedThursday) {
            cancelAlarms(5);
        }
        if (savedFriday) {
            cancelAlarms(6);
        }
        if (savedSaturday) {
            cancelAlarms(7);
        }
        if (savedSunday) {
            cancelAlarms(1);
        }
        if (alertMonday) {
            result = true;
            scheduleAlarms(2);
        }
        if (alertTuesday) {
            result = true;
            scheduleAlarms(3);
        }
        if (alertWednesday) {
            result = true;
            scheduleAlarms(4);
        }
        if (alertThursday) {
            result = true;
            scheduleAlarms(5);
        }
        if (alertFriday) {
            result = true;
            scheduleAlarms(6);
        }
        if (alertSaturday) {
            result = true;
            scheduleAlarms(7);
        }
        if (alertSunday) {
            result = true;
            scheduleAlarms(1);
        }
        // Stored as true whenever any weekday is on, even if no hour row is left.
        SharedPreferencesHelper.saveBoolean(this, "alert_settings_toggle", result);
        // Closes the screen with the same RTL-aware slide that onBackPressed uses.
        finish();
        if (!NavigationUtils.isRtl()) {
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        } else {
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }
}
