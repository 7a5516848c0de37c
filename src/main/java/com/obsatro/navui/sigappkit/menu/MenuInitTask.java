/*
 * Builds the main and shortcut menus on a worker thread and installs them into the app's menu
 * models on the UI thread. doInBackground opens a MenuDatabase versioned by the main menu. It
 * inflates and stores both menus from XML when the database holds none, or reads them back by
 * fixed ids, then pre-renders each item's combined icon into a static cache. onPostExecute turns
 * each stored menu into runtime items, applies saved settings and notifies the listener. The shown
 * code touches the static cache and its two stamps only while holding the cache's monitor, apart
 * from the static initializer.
 */
package com.obsatro.navui.sigappkit.menu;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;

import com.obsatro.navui.appkit.AppContext;
import com.obsatro.navui.appkit.AppContext$MenuSet$Type;
import com.obsatro.navui.appkit.menu.MenuItem;
import com.obsatro.navui.appkit.menu.MenuModel;
import com.obsatro.navui.library.R;
import com.obsatro.navui.util.AccentColorUtils;
import com.obsatro.navui.util.ComparisonUtil;
import com.obsatro.navui.util.Prof;
import com.obsatro.navui.util.ResourceUtils;
import com.obsatro.navui.util.Theme;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MenuInitTask extends AsyncTask<Object, Object, Map<AppContext$MenuSet$Type, MenuDao>>
{
    /**
     * Combined icon bitmaps, keyed by their three image names and shared by every task instance.
     */
    private static final HashMap<MenuInitTask$CombinedIconTag, Bitmap> combinedIconCache;

    /**
     * The theme resource id and screen density seen by the last refreshIconCache call. Both start
     * at 0, so the first refresh at any nonzero density clears the cache.
     */
    private static int cachedAccentResId;

    private static int cachedDensityDpi;

    private final AppContext appContext;

    private final Context context;

    /**
     * Set on the worker thread when loading menus or icons fails. onPostExecute rethrows it.
     */
    private Exception loadException;

    private final MenuOnLoadListener menuLoadListener;

    private boolean timingEnabled;

    static
    {
        cachedAccentResId = 0;
        cachedDensityDpi = 0;
        combinedIconCache = new HashMap();
    }

    /**
     * Only the listener may be null. The KPI:loadMenu timestamp is written only when both this
     * task's flag and Prof.timingEnabled are set.
     */
    public MenuInitTask(Context context, AppContext appContext, MenuOnLoadListener menuOnLoadListener, boolean timingEnabled)
    {
        this.timingEnabled = false;
        if (context == null)
        {
            throw new NullPointerException("context");
        }
        else if (appContext == null)
        {
            throw new NullPointerException("appContext");
        }
        else
        {
            this.context = context;
            this.appContext = appContext;
            this.menuLoadListener = menuOnLoadListener;
            this.timingEnabled = timingEnabled;
            if (this.timingEnabled && Prof.timingEnabled)
            {
                Prof.timestamp("MenuInitTask", "KPI:loadMenu");
            }
            return;
        }
    }

    /**
     * Walks a stored menu depth first. Each created item goes into the flat sigMenuModel and, when
     * there is a parent, into that parent's children, before its submenu is walked. Items whose
     * creation throws NameNotFoundException or Resources.NotFoundException are skipped. On
     * cancellation, checked before each item, the model is emptied and false is returned.
     */
    private boolean addMenuItems(SigMenuModel sigMenuModel, MenuDao menuDao, com.obsatro.navui.appkit.menu.MenuItem menuItem)
    {
        Iterator it = menuDao.getItems().iterator();
        while (true)
        {
            if (!it.hasNext())
            {
                return true;
            }
            if (isCancelled())
            {
                sigMenuModel.removeAllMenuItems();
                return false;
            }
            try
            {
                // Lets the catch below handle NameNotFoundException raised without a throws clause
                if (false)
                {
                    throw (PackageManager.NameNotFoundException) null;
                }
                // The item is taken inside the try, so a failing item is already consumed and the
                // loop moves on to the next one.
                MenuItemDao menuItemDao = (MenuItemDao) it.next();
                com.obsatro.navui.appkit.menu.MenuItem createMenuItem = menuItemDao.createMenuItem(this.appContext, this.context, menuItem, menuDao.getMenuId());
                sigMenuModel.addMenuItem(createMenuItem);
                MenuDao subMenu = menuItemDao.getSubMenu();
                if (menuItem != null)
                {
                    menuItem.addChildMenuItem(createMenuItem);
                }
                if (subMenu != null)
                {
                    addMenuItems(sigMenuModel, subMenu, createMenuItem);
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
            }
            catch (Resources.NotFoundException e)
            {
            }
        }
    }

    /**
     * Runs under buildMenuMap's lock on the cache. A missing entry, or one whose density
     * refreshIconCache set to 0, is rebuilt. The base image is loaded with the old bitmap passed
     * in, the color image gets the accent applied, and the color and marker layers are combined
     * onto that base. Submenus and group members are then visited whether or not this entry was
     * rebuilt.
     */
    private void cacheIcons(MenuItemDao menuItemDao)
    {
        if (menuItemDao != null)
        {
            Bitmap combinedIcon = getCombinedIcon(menuItemDao);
            if (combinedIcon == null || combinedIcon.getDensity() == 0)
            {
                MenuInitTask$CombinedIconTag combinedIconTag = new MenuInitTask$CombinedIconTag(menuItemDao);
                Bitmap combineDrawables = null;
                try
                {
                    // Lets the catch below handle NameNotFoundException raised without a throws clause
                    if (false)
                    {
                        throw (PackageManager.NameNotFoundException) null;
                    }
                    if (menuItemDao.getIconBaseImage() != null)
                    {
                        combineDrawables = ResourceUtils.getBitmapResource(this.context, menuItemDao.getIconBaseImage(), combinedIcon);
                        // If the base load returned a different bitmap, the stale one is recycled
                        // and its entry removed. A successful combine below re-adds the tag.
                        if (combinedIcon != null && combineDrawables != combinedIcon)
                        {
                            combinedIcon.recycle();
                            combinedIconCache.remove(combinedIconTag);
                        }
                    }
                    else
                    {
                        // Without a base image, the stale bitmap, or null when there is none,
                        // serves as the base.
                        combineDrawables = combinedIcon;
                    }
                    Drawable drawable = null;
                    if (menuItemDao.getIconColorImage() != null)
                    {
                        drawable = ResourceUtils.getDrawableResource(this.context, menuItemDao.getIconColorImage());
                        AccentColorUtils.applyAccentToDrawable(this.context, drawable);
                    }
                    Drawable drawableResource = menuItemDao.getIconMarkerImage() != null ?
                            ResourceUtils.getDrawableResource(this.context, menuItemDao.getIconMarkerImage()) :
                            null;
                    Context context = this.context;
                    Drawable[] drawableArr = new Drawable[]
                            { drawable, drawableResource };
                    // A color of -1, the lookup's default, is passed on as null.
                    Integer color = Theme.getColor(this.context, R.attr.jK, -1);
                    Bitmap combineDrawables2 = ResourceUtils.combineDrawables(context, drawableArr, combineDrawables, color.intValue() == -1 ? null : color);
                    if (combineDrawables2 != null)
                    {
                        combinedIconCache.put(combinedIconTag, combineDrawables2);
                    }
                }
                catch (PackageManager.NameNotFoundException e)
                {
                }
                catch (Resources.NotFoundException e)
                {
                }
            }
            cacheMenuIcons(menuItemDao.getSubMenu());
            if (menuItemDao instanceof MenuItemGroupDaoImpl)
            {
                Iterator it = ComparisonUtil.emptyIfNull(((MenuItemGroupDaoImpl) menuItemDao).getItems()).iterator();
                while (it.hasNext())
                {
                    cacheIcons((MenuItemDao) it.next());
                }
            }
        }
    }

    private void cacheMenuIcons(MenuDao menuDao)
    {
        if (menuDao != null)
        {
            Iterator it = ComparisonUtil.emptyIfNull(menuDao.getItems()).iterator();
            while (it.hasNext())
            {
                cacheIcons((MenuItemDao) it.next());
            }
        }
    }

    /**
     * The first try loads both menus. On any exception it closes the database, records the
     * exception and returns null. The second try fills the icon cache. A failure there is
     * recorded, but the map is still returned, and onPostExecute then throws.
     */
    private Map<AppContext$MenuSet$Type, MenuDao> buildMenuMap()
    {
        Map<AppContext$MenuSet$Type, MenuDao> map = null;
        MenuDatabase database = null;
        try
        {
            database = MenuDatabase.getDatabase(this.context, readMenuVersion());
            map = new HashMap();
            if (this.timingEnabled)
            {
                database.deleteAll();
            }
            // An empty database is filled from XML through loadMenuDao, which yields createMenu's
            // result, or null for an empty menu. Otherwise both menus are read back by their fixed
            // ids.
            if (database.getMenuCount() <= 0)
            {
                MenuInflater menuInflater = new MenuInflater(this.context);
                map.put(AppContext$MenuSet$Type.MAIN_MENU, loadMenuDao(database, menuInflater, this.appContext.getApplicationConfiguration().getMainMenuResourceReference(), R.xml.e));
                map.put(AppContext$MenuSet$Type.SHORTCUT_MENU, loadMenuDao(database, menuInflater, this.appContext.getApplicationConfiguration().getShortcutMenuResourceReference(), R.xml.f));
            }
            else
            {
                map.put(AppContext$MenuSet$Type.MAIN_MENU, database.getMenuByMenuId("com.obsatro.navui.stocknavapp/mainmenu"));
                map.put(AppContext$MenuSet$Type.SHORTCUT_MENU, database.getMenuByMenuId("com.obsatro.navui.stocknavapp/shortcutmenu"));
            }
            database.close();
        }
        catch (Exception e)
        {
            map = null;
            this.loadException = e;
            if (database != null)
            {
                database.close();
            }
            return map;
        }
        try
        {
            // Below API level 11 the cache is never filled, so getCombinedIcon returns null.
            if (Build.VERSION.SDK_INT >= 11)
            {
                // Holding the monitor across the refresh and every cacheIcons call keeps
                // getCombinedIcon from running in the middle of the pass.
                synchronized (combinedIconCache)
                {
                    refreshIconCache();
                    Iterator it = map.entrySet().iterator();
                    while (true)
                    {
                        if (!it.hasNext())
                        {
                            break;
                        }
                        cacheMenuIcons((MenuDao) ((Map.Entry) it.next()).getValue());
                    }
                }
            }
        }
        catch (Exception e)
        {
            this.loadException = e;
        }
        return map;
    }

    /**
     * Any two daos with the same three image names get the same bitmap. Returns null when there is
     * no entry, for example after a density change cleared the cache.
     */
    public static Bitmap getCombinedIcon(MenuItemDao menuItemDao)
    {
        Bitmap bitmap;
        synchronized (combinedIconCache)
        {
            bitmap = combinedIconCache.get(new MenuInitTask$CombinedIconTag(menuItemDao));
        }
        return bitmap;
    }

    /**
     * Falls back to defaultMenuResId when the reference is null, when it gives no parser, or when
     * the lookup or inflation throws NameNotFoundException. Only a menu with at least one item is
     * stored. Otherwise null is returned, and onPostExecute skips that menu type.
     */
    private MenuDao loadMenuDao(MenuDatabase menuDatabase, MenuInflater menuInflater, String resourceReference, int defaultMenuResId)
    {
        MenuDao menuDao;
        try
        {
            if (resourceReference == null)
            {
                throw new PackageManager.NameNotFoundException("Using default main menu");
            }
            XmlResourceParser xmlResource = ResourceUtils.getXmlResource(this.context, resourceReference);
            if (xmlResource == null)
            {
                throw new PackageManager.NameNotFoundException("Using default main menu");
            }
            menuDao = menuInflater.inflate(xmlResource);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            menuDao = menuInflater.inflate(defaultMenuResId);
        }
        if (menuDao != null && menuDao.getItems().size() > 0)
        {
            return menuDatabase.createMenu(menuDao);
        }
        return null;
    }

    /**
     * If the configured main menu cannot be found, the version of R.xml.e is used, which is the
     * same fallback buildMenuMap uses for the main menu.
     */
    private int readMenuVersion()
    {
        MenuVersionReader menuVersionReader = new MenuVersionReader(this.context);
        try
        {
            // Lets the catch below handle NameNotFoundException raised without a throws clause
            if (false)
            {
                throw (PackageManager.NameNotFoundException) null;
            }
            return menuVersionReader.getMenuVersion(this.appContext.getApplicationConfiguration()
                    .getMainMenuResourceReference());
        }
        catch (PackageManager.NameNotFoundException e)
        {
            return menuVersionReader.getMenuVersion(R.xml.e);
        }
    }

    @Override
    protected Map<AppContext$MenuSet$Type, MenuDao> doInBackground(Object... objArr)
    {
        return buildMenuMap();
    }

    @Override
    protected void onPostExecute(Map<AppContext$MenuSet$Type, MenuDao> map)
    {
        // This check also guards the null map that a failed load returns.
        if (this.loadException != null)
        {
            throw new RuntimeException(this.loadException);
        }
        if (this.timingEnabled && Prof.timingEnabled)
        {
            Prof.timestamp("MenuInitTask", "KPI:menuLoaded");
        }
        // One model serves every menu type. It is emptied and refilled for each stored menu before
        // it replaces the matching app model's items.
        SigMenuModel sigMenuModel = new SigMenuModel(null);
        if (this.menuLoadListener != null)
        {
            // Fires once, before any menu is populated, even when both entries are null.
            this.menuLoadListener.onMenuReady();
        }
        for (Map.Entry<AppContext$MenuSet$Type, MenuDao> entry : map.entrySet())
        {
            AppContext$MenuSet$Type key = entry.getKey();
            MenuDao menuDao = entry.getValue();
            if (menuDao != null)
            {
                sigMenuModel.removeAllMenuItems();
                // A cancelled walk returns false, so that app model is left unchanged and
                // onMenuLoaded is not called for it.
                if (addMenuItems(sigMenuModel, menuDao, null))
                {
                    new MenuBroadcastStore(this.appContext.getSystemPort().getSettings("com.obsatro.navui.settings"))
                            .applyMenuSettings(sigMenuModel);
                    MenuModel menuModel = this.appContext.getMenuModel(key);
                    menuModel.replaceMenuModelItems(sigMenuModel);
                    if (this.menuLoadListener != null)
                    {
                        this.menuLoadListener.onMenuLoaded(menuModel);
                    }
                }
            }
        }
    }

    /**
     * A density change recycles and removes every cached bitmap. An accent change alone only sets
     * each bitmap's density to 0, which cacheIcons treats as stale. For example, moving from 320
     * to 480 dpi clears the cache, while a new accent at 320 dpi only marks the entries. Both
     * stamps are updated either way.
     */
    private void refreshIconCache()
    {
        int resourceId = Theme.getResourceId(this.context, R.attr.V);
        int densityDpi = this.context.getResources().getDisplayMetrics().densityDpi;
        if (densityDpi != cachedDensityDpi)
        {
            for (Bitmap bitmap : combinedIconCache.values())
            {
                bitmap.recycle();
            }
            combinedIconCache.clear();
        }
        else if (resourceId != cachedAccentResId)
        {
            for (Bitmap bitmap2 : combinedIconCache.values())
            {
                bitmap2.setDensity(0);
            }
        }
        cachedAccentResId = resourceId;
        cachedDensityDpi = densityDpi;
    }
}
