/*
 * Fills a navigation drawer list with three kinds of row: a driver-profile header at position 0, a
 * footer of top-up, logout and withdrawal buttons at position 4, and menu rows from mItemMenus at
 * the other positions. getItemViewType picks the row type, and onCreateViewHolder inflates the
 * matching layout. The ViewHolder looks up only that layout's views, and onBindViewHolder branches
 * on the type the holder recorded. The header is filled first from profile values cached in
 * preferences, then refreshed from a network request whose result is cached again through
 * setPreferencesDriver. Button and row taps go to the HomeActivity given at construction, which
 * also handles logout after token errors.
 */
package com.obvaria.goboxdriver.home.view;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvaria.goboxdriver.MyApplication;
import com.obvaria.goboxdriver.R;
import com.obvaria.goboxdriver.model.UserData;
import com.obvaria.goboxdriver.network.ConnectionManager;
import com.obvaria.goboxdriver.network.NetworkManager;
import com.obvaria.goboxdriver.network.PreferenceHelper;
import com.obvaria.goboxdriver.utils.CircleTransform;
import com.obvaria.goboxdriver.utils.ErrorUtil;
import com.obvaria.goboxdriver.utils.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.ViewHolder> {
  private static final int TYPE_HEADER = 0;
  private static final int TYPE_ITEM = 1;
  /**
   * Also serves as the adapter position of the footer, because isPositionFooter compares positions
   * with this value.
   */
  private static final int TYPE_FOOTER = 4;
  /**
   * Width and height in pixels that the circular avatar is resized to before it is cropped.
   */
  private static final int AVATAR_SIZE = 150;

  private ItemMenu mItemMenus[];
  private HomeActivity mHomeActivity;
  protected final NetworkManager mNetworkManager;
  /**
   * Status text shown in the header. It shows green only when it equals the second entry of
   * status_array, and red for any other value.
   */
  private String statusAnda = "NON ACTIVE";

  public NavigationDrawerAdapter(ItemMenu itemMenus[], HomeActivity drawerActivity) {
    this.mItemMenus = itemMenus;
    this.mHomeActivity = drawerActivity;
    this.mNetworkManager = MyApplication.getInstance().getNetworkManager();
  }

  /**
   * Only stores the text. Nothing here refreshes the header, so the new status appears on the
   * header's next bind.
   */
  public void setDriverStatus(String driverStatus) {
    statusAnda = driverStatus;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Row type this holder was built for. onBindViewHolder reads it to know which view fields were
     * looked up; the fields of the other row types stay null.
     */
    int holderId;

    // header
    ImageView avatar;
    TextView name;
    RatingBar ratingBar;
    TextView driverRating;
    TextView deposit;
    TextView appVersion;
    TextView conStat;
    TextView driverID;
    TextView statusAnda;
    ImageView vehicleType;
    TextView vehicleNumber;
    TextView vehicleTypeDesc;

    // body
    ImageView menuIcon;
    TextView menuItem;

    // Footer
    Button btnTopup;
    Button btnLogout;
    Button btnWithdrawl;

    /**
     * Looks up only the views of the layout inflated for viewType. Any type other than header or
     * footer is treated as a menu row.
     */
    public ViewHolder(View itemView, int viewType) {
      super(itemView);

      if (viewType == TYPE_HEADER) {
        avatar = (ImageView) itemView.findViewById(R.id.avatar);
        name = (TextView) itemView.findViewById(R.id.name);
        ratingBar = (RatingBar) itemView.findViewById(R.id.ratingBar);
        driverRating = (TextView) itemView.findViewById(R.id.ratingDriver);
        deposit = (TextView) itemView.findViewById(R.id.deposit);
        appVersion = (TextView) itemView.findViewById(R.id.verApp);
        conStat = (TextView) itemView.findViewById(R.id.conStat);
        driverID = (TextView) itemView.findViewById(R.id.driverId);
        statusAnda = (TextView) itemView.findViewById(R.id.statusAnda);
        vehicleType = (ImageView) itemView.findViewById(R.id.vehicleType);
        vehicleNumber = (TextView) itemView.findViewById(R.id.vehicleNumber);
        vehicleTypeDesc = (TextView) itemView.findViewById(R.id.vehicleTypeDesc);

        holderId = TYPE_HEADER;
      } else if (viewType == TYPE_FOOTER) {
        btnTopup = (Button) itemView.findViewById(R.id.btnTopup);
        btnLogout = (Button) itemView.findViewById(R.id.btnLogout);
        btnWithdrawl = (Button) itemView.findViewById(R.id.btnWithdrawl);

        holderId = TYPE_FOOTER;
      } else {
        menuIcon = (ImageView) itemView.findViewById(R.id.menuIcon);
        menuItem = (TextView) itemView.findViewById(R.id.menuItem);

        holderId = TYPE_ITEM;
      }
    }
  }

  // Depends upon view type it will create new view and set its viewHolder accordingly
  @Override
  public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // getItemViewType returns only the three types tested below, so one branch always assigns the
    // holder.
    ViewHolder viewHolder = null;

    if (viewType == TYPE_ITEM) {
      View itemView = LayoutInflater.from(viewGroup.getContext())
          .inflate(R.layout.drawer_item, viewGroup, false);
      viewHolder = new ViewHolder(itemView, viewType);
    } else if (viewType == TYPE_HEADER) {
      View itemView = LayoutInflater.from(viewGroup.getContext())
          .inflate(R.layout.drawer_header, viewGroup, false);
      viewHolder = new ViewHolder(itemView, viewType);
    } else if (viewType == TYPE_FOOTER) {
      View itemView = LayoutInflater.from(viewGroup.getContext())
          .inflate(R.layout.drawer_footer, viewGroup, false);
      viewHolder = new ViewHolder(itemView, viewType);
    }

    return viewHolder;
  }

  // Depends upon view type it will set the value of text and icon accordingly
  @Override
  public void onBindViewHolder(ViewHolder viewHolder, int position) {
    if (viewHolder.holderId == TYPE_HEADER) {
      // bind get profile from preferences
      if (PreferenceHelper.getBoolean(mHomeActivity, "logged_in", false)) {
        showProfile(viewHolder);
      }

      // get profile from network
      mNetworkManager.getUserProfile()
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(driverProfile -> {
            // Caches the fresh profile first, so a later bind can show it through showProfile
            // without waiting for the network.
            setPreferencesDriver(driverProfile);
            loadImage(driverProfile.getAvatar(), viewHolder.avatar, true);
            viewHolder.name.setText(driverProfile.getFirstName() + " " + driverProfile.getLastName());
            viewHolder.ratingBar.setRating(driverProfile.getUserProfile().getRating());

            String rating = String.format(mHomeActivity.getResources().getString(R.string.rating),
                driverProfile.getUserProfile().getRating());
            viewHolder.driverRating.setText(rating);

            // StringUtil turns the deposit into rupiah text before it is inserted into the deposit
            // format string. setPreferencesDriver caches this same text.
            String deposit = String.format(mHomeActivity.getResources().getString(R.string.deposit),
                StringUtil.getRupiahCurrency(driverProfile.getUserProfile().getDeposit()));
            viewHolder.deposit.setText(deposit);

            loadImage(driverProfile.getUserProfile().getVehicle().getIconUrl(), viewHolder.vehicleType, false);
            viewHolder.vehicleNumber.setText(driverProfile.getUserProfile().getVehicle().getNumber());
            viewHolder.vehicleTypeDesc.setText(driverProfile.getUserProfile().getVehicle().getVehicleType());
            viewHolder.driverID.setText(Long.toString(driverProfile.getId()));

            // Check if app version is already deprecated or not
            mHomeActivity.checkIsAppDeprecated(driverProfile);

          }, error -> {
            // A refresh-token failure ends the session through HomeActivity.logout. Any other
            // error is only printed, and the header keeps the values it already shows.
            if (ErrorUtil.isRefreshTokenError(error)) {
              mHomeActivity.logout();
            } else {
              error.printStackTrace();
            }
          });

      // checking connection status
      if (ConnectionManager.isConnected(mHomeActivity)) {
        // Connectivity is checked once per bind, so the label does not change by itself if the
        // connection drops later.
        viewHolder.conStat.setTextColor(Color.GREEN);
        viewHolder.conStat.setText(mHomeActivity.getResources().getString(R.string.status_terhubung));
      } else {
        viewHolder.conStat.setTextColor(Color.RED);
        viewHolder.conStat.setText(mHomeActivity.getResources().getString(R.string.status_tidak_terhubung));
      }

      // set textView App Version
      viewHolder.appVersion.setText("1.4.0");

      // get status anda
      viewHolder.statusAnda.setText(statusAnda);
      // The comparison uses equals, so only an exact, case-sensitive match with the second
      // status_array entry is shown green.
      if (statusAnda.equals(mHomeActivity.getResources().getStringArray(R.array.status_array)[1])) {
        viewHolder.statusAnda.setTextColor(Color.GREEN);
      } else {
        viewHolder.statusAnda.setTextColor(Color.RED);
      }

    } else if (viewHolder.holderId == TYPE_FOOTER) {
      // Listeners replace those of an earlier bind, so one tap acts once.
      viewHolder.btnLogout.setOnClickListener(view -> {
            // Without a connection no dialog or request starts, and the shared no-connection
            // message is shown instead.
            if (ConnectionManager.isConnected(mHomeActivity)) {
              // The progress dialog appears at once, but delaySubscription holds back the logout
              // request for one second.
              mHomeActivity.showLogoutProgressDialog();

              //Log out user
              mNetworkManager.logoutUser()
                  .delaySubscription(1000L, TimeUnit.MILLISECONDS)
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(success -> {
                    // On success the flow passes to HomeActivity.logoutUser. This code dismisses
                    // the progress dialog only on the error path.
                    mHomeActivity.logoutUser();
                  }, error -> {
                    error.printStackTrace();

                    // The dialog is closed before either error outcome. Token errors then log out,
                    // and other errors show a toast.
                    mHomeActivity.dismissLogoutProgressDialog();
                    if (ErrorUtil.isRefreshTokenError(error)) {
                      mHomeActivity.logout();
                    } else {
                      mHomeActivity.showToastMessage(R.string.contact_server_fail);
                    }
                  });
            } else {
              ConnectionManager.showNoInternetConnection(mHomeActivity);
            }
          });

      viewHolder.btnTopup.setOnClickListener(view -> {
            if (ConnectionManager.isConnected(mHomeActivity)) {
              mHomeActivity.goToTopupPage();
            } else {
              ConnectionManager.showNoInternetConnection(mHomeActivity);
            }
          });

      viewHolder.btnWithdrawl.setOnClickListener(view -> {
            if (ConnectionManager.isConnected(mHomeActivity)) {
              mHomeActivity.goToWithdrawlPage();
            } else {
              ConnectionManager.showNoInternetConnection(mHomeActivity);
            }
          });

    } else {
      // Position 0 is the header, so a menu row at position p shows mItemMenus[p - 1]. For
      // example, position 1 shows element 0.
      viewHolder.menuIcon.setImageResource(mItemMenus[position - 1].getIcon());
      viewHolder.menuItem.setText(mItemMenus[position - 1].getTitle());

      // Change view on item click; the listener replaces that of an earlier bind to another row.
      viewHolder.itemView.setOnClickListener(view -> mHomeActivity.displayView(position));
    }
  }

  /**
   * Writes each header value under the keys that showProfile reads back. The deposit is stored
   * already formatted, so showProfile sets it without formatting it again.
   */
  private void setPreferencesDriver(UserData driverProfile) {
    PreferenceHelper.putString(mHomeActivity, "avatar", driverProfile.getAvatar());
    PreferenceHelper.putString(mHomeActivity, "first_name", driverProfile.getFirstName());
    PreferenceHelper.putString(mHomeActivity, "last_name", driverProfile.getLastName());
    PreferenceHelper.putFloat(mHomeActivity, "rating", driverProfile.getUserProfile().getRating());

    String deposit = String.format(mHomeActivity.getResources().getString(R.string.deposit),
        StringUtil.getRupiahCurrency(driverProfile.getUserProfile().getDeposit()));
    PreferenceHelper.putString(mHomeActivity, "deposit", deposit);

    PreferenceHelper.putString(mHomeActivity, "icon_url",
        driverProfile.getUserProfile().getVehicle().getIconUrl());
    PreferenceHelper.putString(mHomeActivity, "number",
        driverProfile.getUserProfile().getVehicle().getNumber());
    PreferenceHelper.putString(mHomeActivity, "type",
        driverProfile.getUserProfile().getVehicle().getVehicleType());
    PreferenceHelper.putLong(mHomeActivity, "driver_id", driverProfile.getId());
  }

  private void showProfile(ViewHolder holder) {
    // Missing names default to empty strings, which gives a single space. Rating and driver id
    // default to 0, and the avatar and icon paths default to null.
    String profileName = PreferenceHelper.getString(mHomeActivity, "first_name", "") + " " +
        PreferenceHelper.getString(mHomeActivity, "last_name", "");

    loadImage(PreferenceHelper.getString(mHomeActivity, "avatar", null), holder.avatar, true);
    holder.name.setText(profileName);
    holder.ratingBar.setRating(PreferenceHelper.getFloat(mHomeActivity, "rating", 0));

    String rating = String.format(mHomeActivity.getResources().getString(R.string.rating),
        PreferenceHelper.getFloat(mHomeActivity, "rating", 0));
    holder.driverRating.setText(rating);

    holder.deposit.setText(PreferenceHelper.getString(mHomeActivity, "deposit", ""));
    loadImage(PreferenceHelper.getString(mHomeActivity, "icon_url", null), holder.vehicleType, false);
    holder.vehicleNumber.setText(PreferenceHelper.getString(mHomeActivity, "number", ""));
    holder.vehicleTypeDesc.setText(PreferenceHelper.getString(mHomeActivity, "type", ""));
    holder.driverID.setText(Long.toString(PreferenceHelper.getLong(mHomeActivity, "driver_id", 0)));
  }

  /**
   * Loads the image with the user_profile drawable as both the placeholder and the error image.
   */
  private void loadImage(String iconUrl, ImageView imageView, boolean isSetCircle) {
    String url = null;
    // A null or empty path leaves url null instead of building the bare base address. Any other
    // path is appended to the fixed base.
    if (iconUrl != null && !iconUrl.equals("")) {
      url = "https://api.example/" + iconUrl;
    }

    // Avatars are resized to an AVATAR_SIZE square, centre-cropped to fill it, then cut into a
    // circle. Vehicle icons are loaded without resizing.
    if (isSetCircle) {
      Picasso.with(mHomeActivity).load(url)
          .placeholder(R.drawable.user_profile)
          .error(R.drawable.user_profile)
          .resize(AVATAR_SIZE, AVATAR_SIZE)
          .centerCrop()
          .transform(new CircleTransform())
          .into(imageView);
    } else {
      Picasso.with(mHomeActivity).load(url)
          .placeholder(R.drawable.user_profile)
          .error(R.drawable.user_profile)
          .into(imageView);
    }
  }

  @Override
  public int getItemCount() {
    // Adds one row each for the header and the footer to the menu rows. For example, three menus
    // give five rows: header 0, menus 1 to 3, footer 4.
    return (mItemMenus.length + 2);
  }

  @Override
  public int getItemViewType(int position) {
    // The header test runs first, so position 0 is always the header. Positions other than 0 and 4
    // become menu rows.
    return isPositionHeader(position) ? TYPE_HEADER :
        isPositionFooter(position) ? TYPE_FOOTER :
            TYPE_ITEM;
  }

  private boolean isPositionHeader(int position) {
    // Compares with TYPE_HEADER, whose value 0 also serves as the header's position.
    return position == TYPE_HEADER;
  }

  private boolean isPositionFooter(int position) {
    return position == TYPE_FOOTER;
  }
}
