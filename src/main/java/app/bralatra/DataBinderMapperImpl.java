/*
 * Resolves a layout resource id and its inflated root view into the matching view binding object.
 * A static table turns each of 74 layout ids into an index from 1 to 74. getDataBinder looks up
 * that index, checks the root view's tag against the one "layout/<name>_0" string expected for
 * that layout, and constructs the binding class paired with it. Indexes 1 to 50 are handled by a
 * first switch, and 51 to 74 by a second switch behind a range check. Unknown layouts yield null,
 * and collectDependencies supplies one more mapper from the data binding library's base adapters.
 */
package app.bralatra;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.bralatra.lite.R;

import java.util.ArrayList;
import java.util.List;

import app.bralatra.databinding.AlarmSettingsBinding;
import app.bralatra.databinding.AlarmSettingsBinding2;
import app.bralatra.databinding.AlarmSettingsBinding3;
import app.bralatra.databinding.AlarmSettingsBinding4;
import app.bralatra.databinding.AlarmSettingsBinding5;
import app.bralatra.databinding.AlarmSettingsBinding6;
import app.bralatra.databinding.AlarmSettingsBinding7;
import app.bralatra.databinding.AlarmSettingsBindingImpl;
import app.bralatra.databinding.AlarmSettingsButtonBinding;
import app.bralatra.databinding.AlarmSettingsItemBinding;
import app.bralatra.databinding.AlarmSettingsScreenBinding;
import app.bralatra.databinding.AlarmSettingsSmallIconBinding;
import app.bralatra.databinding.AlarmButtonsBinding;
import app.bralatra.databinding.ItemAlarmBindingImpl;
import app.bralatra.databinding.EditAlarmBinding;
import app.bralatra.databinding.EditProgressBinding;
import app.bralatra.databinding.SettingsBinding;
import app.bralatra.databinding.SettingsButtonBinding;
import app.bralatra.databinding.SettingsButtonBinding2;
import app.bralatra.databinding.SettingsContactItemBinding;
import app.bralatra.databinding.SocialSettingsBinding;
import app.bralatra.databinding.ShareLinkBinding;
import app.bralatra.databinding.RingAlarmBinding;
import app.bralatra.databinding.BadgeItemDayfilterSmallBindingImpl;
import app.bralatra.databinding.SmallIconBinding;
import app.bralatra.databinding.BadgeBinding;
import app.bralatra.databinding.BadgeNameBinding;
import app.bralatra.databinding.BadgeNameLargerBinding;
import app.bralatra.databinding.BadgeNameMainBinding;
import app.bralatra.databinding.BadgeNameBinding2;
import app.bralatra.databinding.ItemAvatarBinding;
import app.bralatra.databinding.SmallIconBinding2;
import app.bralatra.databinding.RoundedItemBinding;
import app.bralatra.databinding.BadgeListLargeBinding;
import app.bralatra.databinding.BadgeListSmallBinding;
import app.bralatra.databinding.BadgeItemBinding;
import app.bralatra.databinding.BadgeItemBinding2;
import app.bralatra.databinding.DialogConnectBinding;
import app.bralatra.databinding.LargeIconButtonListBinding;
import app.bralatra.databinding.RecyclerRowBinding;
import app.bralatra.databinding.HorizontalListBinding;
import app.bralatra.databinding.RecyclerListBinding4;
import app.bralatra.databinding.ListItemBinding;
import app.bralatra.databinding.ListScreenBinding;
import app.bralatra.databinding.HistoryDetailsBinding;
import app.bralatra.databinding.InstantAlertDialogBinding;
import app.bralatra.databinding.DialogMessagesBinding;
import app.bralatra.databinding.RecyclerListBinding;
import app.bralatra.databinding.NumberPickerBindingImpl;
import app.bralatra.databinding.RecyclerListBinding2;
import app.bralatra.databinding.RecyclerListBinding3;
import app.bralatra.databinding.RelativeListBinding;
import app.bralatra.databinding.UpgradeScreenBinding;
import app.bralatra.databinding.SaveEmailPinBinding;
import app.bralatra.databinding.HistoryBindingImpl;
import app.bralatra.databinding.PartnerListBinding;
import app.bralatra.databinding.MainListBinding;
import app.bralatra.databinding.FragmentPartnerBinding;
import app.bralatra.databinding.ProgressButtonBinding;
import app.bralatra.databinding.NfcFullHintBinding;
import app.bralatra.databinding.RecurringBinding;
import app.bralatra.databinding.SingleTextBinding;
import app.bralatra.databinding.SelectContactItemBinding;
import app.bralatra.databinding.ContextMenuItemBinding;
import app.bralatra.databinding.DescriptionPanelBinding;
import app.bralatra.databinding.NewAlarmBinding;
import app.bralatra.databinding.NewPartnerBinding;
import app.bralatra.databinding.HistoryItemBinding;
import app.bralatra.databinding.FrameBinding;
import app.bralatra.databinding.OpenMembItemBinding;
import app.bralatra.databinding.EmptyLinearBinding;
import app.bralatra.databinding.PartnerHeaderBinding;
import app.bralatra.databinding.GroupDetailsBinding;
import app.bralatra.databinding.PlainLayoutBinding;
import app.bralatra.databinding.PanelAlarmsettingsPersonalBinding;

/**
 * Every public method is final, and the class keeps no instance fields. All lookups read the
 * static layoutIds table, so any instance behaves exactly like any other.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Each constant is both the index stored for its layout in the static table and the case label
     * used in getDataBinder. The static block writes the same numbers as literals, not through
     * these names. If a value changes here it must change there too, or the switch will send that
     * layout to another case or to none.
     */
    private static final int LAYOUT_ACTIVITYRING = 1;
    /**
     * The constants are private, but the same numbers are also visible outside the class through
     * the public layoutIds table.
     */
    private static final int LAYOUT_BADGEITEMDAYFILTERSMALL = 2;
    private static final int LAYOUT_BADGEITEMICONLARGE = 3;
    private static final int LAYOUT_BADGEITEMICONSMALL = 4;
    private static final int LAYOUT_BADGEITEMNAMELARGE = 5;
    private static final int LAYOUT_BADGEITEMNAMELARGENAMED = 6;
    private static final int LAYOUT_BADGEITEMNAMELARGER = 7;
    private static final int LAYOUT_BADGEITEMNAMEMAIN = 8;
    private static final int LAYOUT_BADGEITEMNAMEMEDIUM = 9;
    private static final int LAYOUT_BADGEITEMNAMERINGALERT = 10;
    private static final int LAYOUT_BADGEITEMNAMESMALL = 11;
    private static final int LAYOUT_BADGEITEMNAMESMALLLIST = 12;
    private static final int LAYOUT_BADGELISTLARGE = 13;
    private static final int LAYOUT_BADGELISTSMALL = 14;
    private static final int LAYOUT_BADGERESPONSESMALL = 15;
    /**
     * The numbers run from 1 to 74 with no gaps and follow the alphabetical order of the layout
     * names. Putting a new layout in the middle of that order means renumbering the later
     * constants, their put calls and their case labels together.
     */
    private static final int LAYOUT_DIALOGALLPERSONALSETTINGS = 16;
    private static final int LAYOUT_DIALOGCONNECT = 17;
    private static final int LAYOUT_DIALOGCONTACTSELECTOR = 18;
    private static final int LAYOUT_DIALOGCONTEXTMENU = 19;
    private static final int LAYOUT_DIALOGEDITALARMCONTACTLIST = 20;
    private static final int LAYOUT_DIALOGEDITALARMSHARELINK = 21;
    private static final int LAYOUT_DIALOGEVENTPLAN = 22;
    private static final int LAYOUT_DIALOGFEEDBACK = 23;
    private static final int LAYOUT_DIALOGGROUPDETAILS = 24;
    private static final int LAYOUT_DIALOGHISTORYDETAILS = 25;
    private static final int LAYOUT_DIALOGINSTANTALERT = 26;
    private static final int LAYOUT_DIALOGMESSAGES = 27;
    private static final int LAYOUT_DIALOGNFCCONFIG = 28;
    private static final int LAYOUT_DIALOGNUMBERPICKER = 29;
    private static final int LAYOUT_DIALOGSETTINGSSCREEN = 30;
    private static final int LAYOUT_DIALOGSETTINGSSNOOZE = 31;
    private static final int LAYOUT_DIALOGSETTINGSSPOTIFY = 32;
    private static final int LAYOUT_DIALOGSETTINGSTONE = 33;
    private static final int LAYOUT_DIALOGUPGRADE = 34;
    /**
     * Fragment layouts take indexes 35 to 41, so they are matched in the first switch of
     * getDataBinder, which covers everything from 1 to 50.
     */
    private static final int LAYOUT_FRAGMENTEDITALARM = 35;
    private static final int LAYOUT_FRAGMENTEMAILBACKUP = 36;
    private static final int LAYOUT_FRAGMENTHISTORYLIST = 37;
    private static final int LAYOUT_FRAGMENTLISTMEMBERSHIPS = 38;
    private static final int LAYOUT_FRAGMENTMAINLIST = 39;
    private static final int LAYOUT_FRAGMENTPARTNER = 40;
    private static final int LAYOUT_FRAGMENTSETTINGS = 41;
    /**
     * Item layouts span 42 to 70, so this group crosses the split at 50. item_alarm through
     * item_alarmsettings_screen (42 to 50) are matched in the first switch.
     * item_alarmsettings_tone onward (51 to 70) are matched in the second.
     */
    private static final int LAYOUT_ITEMALARM = 42;
    private static final int LAYOUT_ITEMALARMSETTINGSBUTTON = 43;
    private static final int LAYOUT_ITEMALARMSETTINGSBUTTONLARGEICON = 44;
    private static final int LAYOUT_ITEMALARMSETTINGSBUTTONSMALLICON = 45;
    private static final int LAYOUT_ITEMALARMSETTINGSBUTTONTEXT = 46;
    private static final int LAYOUT_ITEMALARMSETTINGSNFC = 47;
    private static final int LAYOUT_ITEMALARMSETTINGSNFCTITLE = 48;
    private static final int LAYOUT_ITEMALARMSETTINGSRECURRINGDAY = 49;
    private static final int LAYOUT_ITEMALARMSETTINGSSCREEN = 50;
    /**
     * This is the first index above 50. From here on, a layout is reached only through the second
     * switch in getDataBinder, behind its localizedLayoutId > 50 check.
     */
    private static final int LAYOUT_ITEMALARMSETTINGSTONE = 51;
    private static final int LAYOUT_ITEMALARMTITLE = 52;
    private static final int LAYOUT_ITEMCONTACTSELECTOR = 53;
    private static final int LAYOUT_ITEMCONTEXTMENU = 54;
    private static final int LAYOUT_ITEMEDITALARMCONTACTLIST = 55;
    private static final int LAYOUT_ITEMEDITALARMNOCONTACTPLACEHOLER = 56;
    private static final int LAYOUT_ITEMEDITALARMSHARELINKS = 57;
    private static final int LAYOUT_ITEMEMPTYALARMCTA = 58;
    private static final int LAYOUT_ITEMEMPTYPARTNERCTA = 59;
    private static final int LAYOUT_ITEMEVENTPLAN = 60;
    private static final int LAYOUT_ITEMHISTORY = 61;
    private static final int LAYOUT_ITEMHISTORYLOADING = 62;
    private static final int LAYOUT_ITEMMEMBERSHIP = 63;
    private static final int LAYOUT_ITEMNULL = 64;
    private static final int LAYOUT_ITEMPARTNERHEADER = 65;
    private static final int LAYOUT_ITEMPARTNERMEMBERSHEADER = 66;
    private static final int LAYOUT_ITEMPARTNERMEMBERSITEM = 67;
    private static final int LAYOUT_ITEMRESTOREDEVICE = 68;
    private static final int LAYOUT_ITEMRESTOREDEVICEEMPTY = 69;
    private static final int LAYOUT_ITEMSYSMSG = 70;
    /**
     * Panel layouts close the range at 71 to 74. 74 is the highest index and also the capacity
     * given to the table.
     */
    private static final int LAYOUT_PANELALARMSETTINGSPERSONAL = 71;
    private static final int LAYOUT_PANELALARMSETTINGSRECURRINGDAYS = 72;
    private static final int LAYOUT_PANELALARMSETTINGSSOCIAL = 73;
    private static final int LAYOUT_PANELDESCRIPTIONINFO = 74;

    // Maps each layout resource to its index in the switches below; unknown layouts map to 0.
    public static final SparseIntArray layoutIds;

    static {
        // The capacity of 74 equals the number of put calls below, so the array is sized for every
        // entry from the start.
        SparseIntArray sparseIntArray = new SparseIntArray(74);
        // The field is assigned before it is filled. The next line writes through the local name
        // and the rest write through the field, but both refer to the same array, so all 74
        // entries land in layoutIds.
        layoutIds = sparseIntArray;
        // Keys are R.layout resource ids and values are the indexes, written as literals.
        // activity_ring gets 1, which matches LAYOUT_ACTIVITYRING. put replaces any earlier value
        // for the same key, so a repeated key would keep only its last index.
        sparseIntArray.put(R.layout.activity_ring, 1);
        layoutIds.put(R.layout.badge_item_dayfilter_small, 2);
        layoutIds.put(R.layout.badge_item_icon_large, 3);
        layoutIds.put(R.layout.badge_item_icon_small, 4);
        layoutIds.put(R.layout.badge_item_name_large, 5);
        layoutIds.put(R.layout.badge_item_name_large_named, 6);
        layoutIds.put(R.layout.badge_item_name_larger, 7);
        layoutIds.put(R.layout.badge_item_name_main, 8);
        layoutIds.put(R.layout.badge_item_name_medium, 9);
        layoutIds.put(R.layout.badge_item_name_ringalert, 10);
        layoutIds.put(R.layout.badge_item_name_small, 11);
        layoutIds.put(R.layout.badge_item_name_small_list, 12);
        layoutIds.put(R.layout.badge_list_large, 13);
        layoutIds.put(R.layout.badge_list_small, 14);
        layoutIds.put(R.layout.badge_response_small, 15);
        layoutIds.put(R.layout.dialog_allpersonalsettings, 16);
        layoutIds.put(R.layout.dialog_connect, 17);
        layoutIds.put(R.layout.dialog_contactselector, 18);
        layoutIds.put(R.layout.dialog_contextmenu, 19);
        layoutIds.put(R.layout.dialog_editalarm_contactlist, 20);
        layoutIds.put(R.layout.dialog_editalarm_sharelink, 21);
        layoutIds.put(R.layout.dialog_eventplan, 22);
        layoutIds.put(R.layout.dialog_feedback, 23);
        layoutIds.put(R.layout.dialog_groupdetails, 24);
        layoutIds.put(R.layout.dialog_history_details, 25);
        layoutIds.put(R.layout.dialog_instantalert, 26);
        layoutIds.put(R.layout.dialog_messages, 27);
        layoutIds.put(R.layout.dialog_nfcconfig, 28);
        layoutIds.put(R.layout.dialog_number_picker, 29);
        layoutIds.put(R.layout.dialog_settings_screen, 30);
        layoutIds.put(R.layout.dialog_settings_snooze, 31);
        layoutIds.put(R.layout.dialog_settings_spotify, 32);
        layoutIds.put(R.layout.dialog_settings_tone, 33);
        layoutIds.put(R.layout.dialog_upgrade, 34);
        layoutIds.put(R.layout.fragment_editalarm, 35);
        layoutIds.put(R.layout.fragment_emailbackup, 36);
        layoutIds.put(R.layout.fragment_historylist, 37);
        layoutIds.put(R.layout.fragment_listmemberships, 38);
        layoutIds.put(R.layout.fragment_mainlist, 39);
        layoutIds.put(R.layout.fragment_partner, 40);
        layoutIds.put(R.layout.fragment_settings, 41);
        // item_alarm gets 42. In getDataBinder, layoutIds.get(R.layout.item_alarm) returns 42,
        // which selects the case that builds ItemAlarmBindingImpl.
        layoutIds.put(R.layout.item_alarm, 42);
        layoutIds.put(R.layout.item_alarmsettings_button, 43);
        layoutIds.put(R.layout.item_alarmsettings_button_largeicon, 44);
        layoutIds.put(R.layout.item_alarmsettings_button_smallicon, 45);
        layoutIds.put(R.layout.item_alarmsettings_buttontext, 46);
        layoutIds.put(R.layout.item_alarmsettings_nfc, 47);
        layoutIds.put(R.layout.item_alarmsettings_nfctitle, 48);
        layoutIds.put(R.layout.item_alarmsettings_recurringday, 49);
        layoutIds.put(R.layout.item_alarmsettings_screen, 50);
        layoutIds.put(R.layout.item_alarmsettings_tone, 51);
        layoutIds.put(R.layout.item_alarmtitle, 52);
        layoutIds.put(R.layout.item_contactselector, 53);
        layoutIds.put(R.layout.item_contextmenu, 54);
        layoutIds.put(R.layout.item_editalarm_contactlist, 55);
        layoutIds.put(R.layout.item_editalarm_nocontactplaceholer, 56);
        layoutIds.put(R.layout.item_editalarm_sharelinks, 57);
        layoutIds.put(R.layout.item_emptyalarm_cta, 58);
        layoutIds.put(R.layout.item_emptypartner_cta, 59);
        layoutIds.put(R.layout.item_eventplan, 60);
        layoutIds.put(R.layout.item_history, 61);
        layoutIds.put(R.layout.item_history_loading, 62);
        layoutIds.put(R.layout.item_membership, 63);
        layoutIds.put(R.layout.item_null, 64);
        layoutIds.put(R.layout.item_partner_header, 65);
        layoutIds.put(R.layout.item_partner_members_header, 66);
        layoutIds.put(R.layout.item_partner_members_item, 67);
        layoutIds.put(R.layout.item_restoredevice, 68);
        layoutIds.put(R.layout.item_restoredevice_empty, 69);
        // item_sysmsg gets 70, which is above 50, so it is resolved in the second switch rather
        // than the first.
        layoutIds.put(R.layout.item_sysmsg, 70);
        layoutIds.put(R.layout.panel_alarmsettings_personal, 71);
        layoutIds.put(R.layout.panel_alarmsettings_recurringdays, 72);
        layoutIds.put(R.layout.panel_alarmsettings_social, 73);
        // This is the last entry. After it the table holds 74 keys with values 1 to 74, and this
        // class never writes to it again.
        layoutIds.put(R.layout.panel_description_info, 74);
    }

    /**
     * Builds the binding for a single inflated root view. First it translates layoutId through
     * layoutIds, then requires a non-null tag on the view. It then picks the case for that index
     * and compares the tag with the one string that layout's root must carry. A match constructs
     * the binding from bindingComponent and view. A mismatch throws IllegalArgumentException
     * naming the layout and the tag received. A layoutId that is not in the table returns null
     * without reading the view at all.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for a key it does not hold. That is why no layout is given
        // index 0, and why the next check treats 0 as a layout this mapper does not know.
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only known layouts reach the tag check. For an unknown layoutId the method skips
        // straight to return null, so in that case a view without a tag is not reported.
        if (localizedLayoutId > 0) {
            // The tag is read once and reused by whichever case runs. Apart from the layout id, it
            // is the only thing about the view that this method tests.
            Object tag = view.getTag();
            // For a known layout, a missing tag is treated as an error rather than answered with
            // null. An untagged root is therefore reported, not silently passed over.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Cases 1 to 50 are here. Each case either returns a binding or throws, so control
            // leaves this switch normally only when the index is 51 or higher.
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYRING:
                    // The literal is on the left of equals. A tag that is not a String, or a
                    // String with any other text, simply fails the comparison and reaches the
                    // throw below, with no ClassCastException or NullPointerException.
                    if ("layout/activity_ring_0".equals(tag)) {
                        // Example: layoutId R.layout.activity_ring gives index 1. A root tagged
                        // "layout/activity_ring_0" then yields a new RingAlarmBinding built from
                        // the given component and view.
                        return new RingAlarmBinding(bindingComponent, view);
                    }
                    // The message includes the tag actually received, so a view inflated from a
                    // different layout shows which string it carries.
                    throw new IllegalArgumentException("The tag for activity_ring is invalid. Received: " + tag);
                case LAYOUT_BADGEITEMDAYFILTERSMALL:
                    if ("layout/badge_item_dayfilter_small_0".equals(tag)) {
                        // A new binding object is constructed on every successful call. This
                        // mapper keeps no reference to it and reuses none.
                        return new BadgeItemDayfilterSmallBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for badge_item_dayfilter_small is invalid. Received: " + tag);
                case LAYOUT_BADGEITEMICONLARGE:
                    if ("layout/badge_item_icon_large_0".equals(tag)) {
                        // Several cases pair a layout with a binding class whose name differs from
                        // the layout's, as here with badge_item_icon_large. When tracing a layout
                        // to its binding, follow the case in this switch, not the name.
                        return new AlarmSettingsSmallIconBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for badge_item_icon_large is invalid. Received: " + tag);
                case LAYOUT_BADGEITEMICONSMALL:
                    if ("layout/badge_item_icon_small_0".equals(tag)) {
                        return new SmallIconBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for badge_item_icon_small is invalid. Received: " + tag);
                case LAYOUT_BADGEITEMNAMELARGE:
                    if ("layout/badge_item_name_large_0".equals(tag)) {
                        // Index 5, badge_item_name_large, builds BadgeBinding. The neighbouring
                        // indexes 6 to 9 each build a different class, so these similarly named
                        // badge layouts are not interchangeable.
                        return new BadgeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for badge_item_name_large is invalid. Received: " + tag);
                case LAYOUT_BADGEITEMNAMELARGENAMED:
                    if ("layout/badge_item_name_large_named_0".equals(tag)) {
                        return new BadgeNameBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for badge_item_name_large_named is invalid. Received: " + tag);
                case LAYOUT_BADGEITEMNAMELARGER:
                    if ("layout/badge_item_name_larger_0".equals(tag)) {
                        return new BadgeNameLargerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for badge_item_name_larger is invalid. Received: " + tag);
                case LAYOUT_BADGEITEMNAMEMAIN:
                    if ("layout/badge_item_name_main_0".equals(tag)) {
                        return new BadgeNameMainBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for badge_item_name_main is invalid. Received: " + tag);
                case LAYOUT_BADGEITEMNAMEMEDIUM:
                    if ("layout/badge_item_name_medium_0".equals(tag)) {
                        return new BadgeNameBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for badge_item_name_medium is invalid. Received: " + tag);
                case LAYOUT_BADGEITEMNAMERINGALERT:
                    if ("layout/badge_item_name_ringalert_0".equals(tag)) {
                        return new ItemAvatarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for badge_item_name_ringalert is invalid. Received: " + tag);
                case LAYOUT_BADGEITEMNAMESMALL:
                    if ("layout/badge_item_name_small_0".equals(tag)) {
                        return new SmallIconBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for badge_item_name_small is invalid. Received: " + tag);
                case LAYOUT_BADGEITEMNAMESMALLLIST:
                    if ("layout/badge_item_name_small_list_0".equals(tag)) {
                        return new RoundedItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for badge_item_name_small_list is invalid. Received: " + tag);
                case LAYOUT_BADGELISTLARGE:
                    if ("layout/badge_list_large_0".equals(tag)) {
                        return new BadgeListLargeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for badge_list_large is invalid. Received: " + tag);
                case LAYOUT_BADGELISTSMALL:
                    if ("layout/badge_list_small_0".equals(tag)) {
                        return new BadgeListSmallBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for badge_list_small is invalid. Received: " + tag);
                case LAYOUT_BADGERESPONSESMALL:
                    if ("layout/badge_response_small_0".equals(tag)) {
                        return new BadgeItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for badge_response_small is invalid. Received: " + tag);
                case LAYOUT_DIALOGALLPERSONALSETTINGS:
                    if ("layout/dialog_allpersonalsettings_0".equals(tag)) {
                        // dialog_allpersonalsettings (16) builds AlarmSettingsBindingImpl, while
                        // panel_alarmsettings_recurringdays (72) builds AlarmSettingsBinding.
                        // These are separate cases producing separate classes.
                        return new AlarmSettingsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_allpersonalsettings is invalid. Received: " + tag);
                case LAYOUT_DIALOGCONNECT:
                    if ("layout/dialog_connect_0".equals(tag)) {
                        return new DialogConnectBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_connect is invalid. Received: " + tag);
                case LAYOUT_DIALOGCONTACTSELECTOR:
                    if ("layout/dialog_contactselector_0".equals(tag)) {
                        // The bindingComponent received by getDataBinder is handed to the
                        // constructor unchanged. The same is true in every case, and this method
                        // never checks it.
                        return new LargeIconButtonListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_contactselector is invalid. Received: " + tag);
                case LAYOUT_DIALOGCONTEXTMENU:
                    if ("layout/dialog_contextmenu_0".equals(tag)) {
                        return new RecyclerRowBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_contextmenu is invalid. Received: " + tag);
                case LAYOUT_DIALOGEDITALARMCONTACTLIST:
                    if ("layout/dialog_editalarm_contactlist_0".equals(tag)) {
                        return new HorizontalListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_editalarm_contactlist is invalid. Received: " + tag);
                case LAYOUT_DIALOGEDITALARMSHARELINK:
                    if ("layout/dialog_editalarm_sharelink_0".equals(tag)) {
                        return new RecyclerListBinding4(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_editalarm_sharelink is invalid. Received: " + tag);
                case LAYOUT_DIALOGEVENTPLAN:
                    if ("layout/dialog_eventplan_0".equals(tag)) {
                        return new ListItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_eventplan is invalid. Received: " + tag);
                case LAYOUT_DIALOGFEEDBACK:
                    if ("layout/dialog_feedback_0".equals(tag)) {
                        return new AlarmSettingsBinding5(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_feedback is invalid. Received: " + tag);
                case LAYOUT_DIALOGGROUPDETAILS:
                    if ("layout/dialog_groupdetails_0".equals(tag)) {
                        return new ListScreenBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_groupdetails is invalid. Received: " + tag);
                case LAYOUT_DIALOGHISTORYDETAILS:
                    if ("layout/dialog_history_details_0".equals(tag)) {
                        return new HistoryDetailsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_history_details is invalid. Received: " + tag);
                case LAYOUT_DIALOGINSTANTALERT:
                    if ("layout/dialog_instantalert_0".equals(tag)) {
                        return new InstantAlertDialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_instantalert is invalid. Received: " + tag);
                case LAYOUT_DIALOGMESSAGES:
                    if ("layout/dialog_messages_0".equals(tag)) {
                        return new DialogMessagesBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_messages is invalid. Received: " + tag);
                case LAYOUT_DIALOGNFCCONFIG:
                    if ("layout/dialog_nfcconfig_0".equals(tag)) {
                        return new RecyclerListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_nfcconfig is invalid. Received: " + tag);
                case LAYOUT_DIALOGNUMBERPICKER:
                    if ("layout/dialog_number_picker_0".equals(tag)) {
                        // Index 29 builds NumberPickerBindingImpl, again only when the root's tag
                        // is exactly "layout/dialog_number_picker_0".
                        return new NumberPickerBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_number_picker is invalid. Received: " + tag);
                case LAYOUT_DIALOGSETTINGSSCREEN:
                    if ("layout/dialog_settings_screen_0".equals(tag)) {
                        return new RecyclerListBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_settings_screen is invalid. Received: " + tag);
                case LAYOUT_DIALOGSETTINGSSNOOZE:
                    if ("layout/dialog_settings_snooze_0".equals(tag)) {
                        return new AlarmSettingsBinding3(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_settings_snooze is invalid. Received: " + tag);
                case LAYOUT_DIALOGSETTINGSSPOTIFY:
                    if ("layout/dialog_settings_spotify_0".equals(tag)) {
                        return new EditProgressBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_settings_spotify is invalid. Received: " + tag);
                case LAYOUT_DIALOGSETTINGSTONE:
                    if ("layout/dialog_settings_tone_0".equals(tag)) {
                        return new RelativeListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_settings_tone is invalid. Received: " + tag);
                case LAYOUT_DIALOGUPGRADE:
                    if ("layout/dialog_upgrade_0".equals(tag)) {
                        return new UpgradeScreenBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_upgrade is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTEDITALARM:
                    if ("layout/fragment_editalarm_0".equals(tag)) {
                        return new EditAlarmBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_editalarm is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTEMAILBACKUP:
                    if ("layout/fragment_emailbackup_0".equals(tag)) {
                        return new SaveEmailPinBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_emailbackup is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTHISTORYLIST:
                    if ("layout/fragment_historylist_0".equals(tag)) {
                        // Index 37, fragment_historylist, builds HistoryBindingImpl. item_history
                        // (61) and item_history_loading (62) are separate entries in the second
                        // switch.
                        return new HistoryBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_historylist is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTLISTMEMBERSHIPS:
                    if ("layout/fragment_listmemberships_0".equals(tag)) {
                        return new PartnerListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_listmemberships is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTMAINLIST:
                    if ("layout/fragment_mainlist_0".equals(tag)) {
                        return new MainListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mainlist is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTPARTNER:
                    if ("layout/fragment_partner_0".equals(tag)) {
                        return new FragmentPartnerBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_partner is invalid. Received: " + tag);
                case LAYOUT_FRAGMENTSETTINGS:
                    if ("layout/fragment_settings_0".equals(tag)) {
                        return new SettingsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
                case LAYOUT_ITEMALARM:
                    // Each case accepts only its own tag. A view tagged "layout/item_history_0"
                    // but passed with R.layout.item_alarm fails this comparison and throws,
                    // instead of returning HistoryItemBinding.
                    if ("layout/item_alarm_0".equals(tag)) {
                        return new ItemAlarmBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_alarm is invalid. Received: " + tag);
                case LAYOUT_ITEMALARMSETTINGSBUTTON:
                    if ("layout/item_alarmsettings_button_0".equals(tag)) {
                        return new AlarmSettingsButtonBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_alarmsettings_button is invalid. Received: " + tag);
                case LAYOUT_ITEMALARMSETTINGSBUTTONLARGEICON:
                    if ("layout/item_alarmsettings_button_largeicon_0".equals(tag)) {
                        return new ProgressButtonBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_alarmsettings_button_largeicon is invalid. Received: " + tag);
                case LAYOUT_ITEMALARMSETTINGSBUTTONSMALLICON:
                    if ("layout/item_alarmsettings_button_smallicon_0".equals(tag)) {
                        return new SettingsButtonBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_alarmsettings_button_smallicon is invalid. Received: " + tag);
                case LAYOUT_ITEMALARMSETTINGSBUTTONTEXT:
                    if ("layout/item_alarmsettings_buttontext_0".equals(tag)) {
                        return new SettingsButtonBinding2(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_alarmsettings_buttontext is invalid. Received: " + tag);
                case LAYOUT_ITEMALARMSETTINGSNFC:
                    if ("layout/item_alarmsettings_nfc_0".equals(tag)) {
                        return new AlarmSettingsBinding4(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_alarmsettings_nfc is invalid. Received: " + tag);
                case LAYOUT_ITEMALARMSETTINGSNFCTITLE:
                    if ("layout/item_alarmsettings_nfctitle_0".equals(tag)) {
                        return new NfcFullHintBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_alarmsettings_nfctitle is invalid. Received: " + tag);
                case LAYOUT_ITEMALARMSETTINGSRECURRINGDAY:
                    if ("layout/item_alarmsettings_recurringday_0".equals(tag)) {
                        return new RecurringBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_alarmsettings_recurringday is invalid. Received: " + tag);
                case LAYOUT_ITEMALARMSETTINGSSCREEN:
                    if ("layout/item_alarmsettings_screen_0".equals(tag)) {
                        // Index 50 is the last case of the first switch. A layout numbered 50 or
                        // below must get its case in this switch, because the second switch is
                        // entered only for indexes above 50 and would never reach it there.
                        return new AlarmSettingsScreenBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for item_alarmsettings_screen is invalid. Received: " + tag);
            }
            // Reached only for indexes 51 to 74, which the first switch has no case for. Example:
            // R.layout.item_sysmsg maps to 70, passes this check, and in the second switch yields
            // AlarmSettingsBinding7 when the tag reads "layout/item_sysmsg_0".
            if (localizedLayoutId > 50) {
                // As in the first switch, every case here returns or throws. The table holds
                // nothing above 74, so any index that gets this far always finds a case.
                switch (localizedLayoutId) {
                    case LAYOUT_ITEMALARMSETTINGSTONE:
                        if ("layout/item_alarmsettings_tone_0".equals(tag)) {
                            // Index 51, item_alarmsettings_tone, builds AlarmSettingsBinding6. It
                            // is the first layout resolved on this side of the split.
                            return new AlarmSettingsBinding6(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_alarmsettings_tone is invalid. Received: " + tag);
                    case LAYOUT_ITEMALARMTITLE:
                        if ("layout/item_alarmtitle_0".equals(tag)) {
                            return new SingleTextBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_alarmtitle is invalid. Received: " + tag);
                    case LAYOUT_ITEMCONTACTSELECTOR:
                        if ("layout/item_contactselector_0".equals(tag)) {
                            return new SelectContactItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_contactselector is invalid. Received: " + tag);
                    case LAYOUT_ITEMCONTEXTMENU:
                        if ("layout/item_contextmenu_0".equals(tag)) {
                            return new ContextMenuItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_contextmenu is invalid. Received: " + tag);
                    case LAYOUT_ITEMEDITALARMCONTACTLIST:
                        if ("layout/item_editalarm_contactlist_0".equals(tag)) {
                            // Index 55, item_editalarm_contactlist, builds
                            // SettingsContactItemBinding. Index 20, dialog_editalarm_contactlist,
                            // builds HorizontalListBinding in the first switch, so the item and
                            // dialog layouts give different classes.
                            return new SettingsContactItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_editalarm_contactlist is invalid. Received: " + tag);
                    case LAYOUT_ITEMEDITALARMNOCONTACTPLACEHOLER:
                        if ("layout/item_editalarm_nocontactplaceholer_0".equals(tag)) {
                            return new DescriptionPanelBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_editalarm_nocontactplaceholer is invalid. Received: " + tag);
                    case LAYOUT_ITEMEDITALARMSHARELINKS:
                        if ("layout/item_editalarm_sharelinks_0".equals(tag)) {
                            return new AlarmSettingsBinding2(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_editalarm_sharelinks is invalid. Received: " + tag);
                    case LAYOUT_ITEMEMPTYALARMCTA:
                        if ("layout/item_emptyalarm_cta_0".equals(tag)) {
                            // Indexes 58 and 59 are the two empty-list layouts. Each builds its
                            // own class: NewAlarmBinding here, NewPartnerBinding next.
                            return new NewAlarmBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_emptyalarm_cta is invalid. Received: " + tag);
                    case LAYOUT_ITEMEMPTYPARTNERCTA:
                        if ("layout/item_emptypartner_cta_0".equals(tag)) {
                            return new NewPartnerBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_emptypartner_cta is invalid. Received: " + tag);
                    case LAYOUT_ITEMEVENTPLAN:
                        if ("layout/item_eventplan_0".equals(tag)) {
                            return new BadgeItemBinding2(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_eventplan is invalid. Received: " + tag);
                    case LAYOUT_ITEMHISTORY:
                        if ("layout/item_history_0".equals(tag)) {
                            return new HistoryItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_history is invalid. Received: " + tag);
                    case LAYOUT_ITEMHISTORYLOADING:
                        if ("layout/item_history_loading_0".equals(tag)) {
                            return new FrameBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_history_loading is invalid. Received: " + tag);
                    case LAYOUT_ITEMMEMBERSHIP:
                        if ("layout/item_membership_0".equals(tag)) {
                            return new OpenMembItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_membership is invalid. Received: " + tag);
                    case LAYOUT_ITEMNULL:
                        if ("layout/item_null_0".equals(tag)) {
                            // item_null (64) is an ordinary entry that returns EmptyLinearBinding
                            // when its tag matches. It is unrelated to the null this method
                            // returns for layouts missing from the table.
                            return new EmptyLinearBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_null is invalid. Received: " + tag);
                    case LAYOUT_ITEMPARTNERHEADER:
                        if ("layout/item_partner_header_0".equals(tag)) {
                            return new PartnerHeaderBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_partner_header is invalid. Received: " + tag);
                    case LAYOUT_ITEMPARTNERMEMBERSHEADER:
                        if ("layout/item_partner_members_header_0".equals(tag)) {
                            // item_partner_members_header (66) builds GroupDetailsBinding, while
                            // dialog_groupdetails (24) builds ListScreenBinding. Similar names
                            // here do not mean the same binding class.
                            return new GroupDetailsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_partner_members_header is invalid. Received: " + tag);
                    case LAYOUT_ITEMPARTNERMEMBERSITEM:
                        if ("layout/item_partner_members_item_0".equals(tag)) {
                            return new AlarmSettingsItemBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_partner_members_item is invalid. Received: " + tag);
                    case LAYOUT_ITEMRESTOREDEVICE:
                        if ("layout/item_restoredevice_0".equals(tag)) {
                            return new AlarmButtonsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_restoredevice is invalid. Received: " + tag);
                    case LAYOUT_ITEMRESTOREDEVICEEMPTY:
                        if ("layout/item_restoredevice_empty_0".equals(tag)) {
                            // Index 69, item_restoredevice_empty, builds PlainLayoutBinding.
                            // item_restoredevice (68) builds AlarmButtonsBinding instead.
                            return new PlainLayoutBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_restoredevice_empty is invalid. Received: " + tag);
                    case LAYOUT_ITEMSYSMSG:
                        if ("layout/item_sysmsg_0".equals(tag)) {
                            return new AlarmSettingsBinding7(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for item_sysmsg is invalid. Received: " + tag);
                    case LAYOUT_PANELALARMSETTINGSPERSONAL:
                        if ("layout/panel_alarmsettings_personal_0".equals(tag)) {
                            return new PanelAlarmsettingsPersonalBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for panel_alarmsettings_personal is invalid. Received: " + tag);
                    case LAYOUT_PANELALARMSETTINGSRECURRINGDAYS:
                        if ("layout/panel_alarmsettings_recurringdays_0".equals(tag)) {
                            return new AlarmSettingsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for panel_alarmsettings_recurringdays is invalid. Received: " + tag);
                    case LAYOUT_PANELALARMSETTINGSSOCIAL:
                        if ("layout/panel_alarmsettings_social_0".equals(tag)) {
                            return new SocialSettingsBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for panel_alarmsettings_social is invalid. Received: " + tag);
                    case LAYOUT_PANELDESCRIPTIONINFO:
                        if ("layout/panel_description_info_0".equals(tag)) {
                            // Index 74 is the last entry. Adding a layout at 75 means a new
                            // constant, a new put in the static block and a new case in this
                            // second switch; all three must agree.
                            return new ShareLinkBinding(bindingComponent, view);
                        }
                        throw new IllegalArgumentException("The tag for panel_description_info is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutId is not in the table, because every known index ends in a case
        // that returns or throws. Returning null tells the caller that this mapper has no binding
        // for the layout.
        return null;
    }

    /**
     * Returns a new one-element list on each call, holding the mapper from
     * androidx.databinding.library.baseAdapters. The data binding library can consult that mapper
     * as well as this one.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // A capacity of 1 matches the single mapper added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // A new instance is created on every call; this class does not cache it.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Variant for a layout given as several root views. An empty array returns null at once.
     * Otherwise the layout id is translated as in the single-view method, and for a known layout
     * the first view must carry a tag or a RuntimeException is thrown. No binding is constructed
     * here: every call that does not throw returns null.
     */
    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // This check comes before views[0] is read, so an empty array cannot raise
        // ArrayIndexOutOfBoundsException. A null array is not checked and fails when length is
        // read.
        if(views.length == 0) {
            return null;
        }
        // The same lookup as in the single-view method, giving 0 for a layout that is not in the
        // table.
        int    localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is examined; the other views in the array are never read.
            Object tag = views[0].getTag();
            // As in the single-view method, a known layout whose first root has no tag is an
            // error, while an unknown layout skips this check entirely.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Returned both for unknown layouts and for known layouts whose first view has a tag.
        return null;
    }
}
