/*
 * Looks up the activity's meta-data through the package manager, opens the XML resource it names
 * and passes it to a non-public SearchableInfo reader by reflection, so tests get the searchable
 * info the manifest declares.
 */
package br.com.fenvomex.pelverex.search;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSearchManager;
import org.xmlpull.v1.XmlPullParser;

/**
 * Robolectric's SearchManager answers no searchable info; this one reads it as the system does,
 * from the activity's android.app.searchable meta-data in the manifest, so a SearchView submits
 * its query itself.
 */
@Implements(SearchManager.class)
public class ShadowSearchableManager extends ShadowSearchManager {

    @Implementation
    @Override
    protected SearchableInfo getSearchableInfo(ComponentName componentName) {
        try {
            Context context = RuntimeEnvironment.getApplication();
            ActivityInfo info = context.getPackageManager().getActivityInfo(componentName, PackageManager.GET_META_DATA);
            // A missing bundle, or a zero id (the default getInt gives when the key is absent),
            // means the activity declares no searchable, so null is returned.
            if (info.metaData == null || info.metaData.getInt("android.app.searchable", 0) == 0) {
                return null;
            }
            XmlPullParser xml = context.getResources().getXml(info.metaData.getInt("android.app.searchable"));
            // getActivityMetaData is not public, hence setAccessible; it is invoked with a null
            // receiver, as a static method is.
            Method read = SearchableInfo.class.getDeclaredMethod("getActivityMetaData", Context.class, XmlPullParser.class, ComponentName.class);
            read.setAccessible(true);
            return (SearchableInfo) read.invoke(null, context, xml, componentName);
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            // An unknown component or a failed reflective call becomes an unchecked error, so the
            // test fails at once.
            throw new IllegalStateException(e);
        }
    }
}
