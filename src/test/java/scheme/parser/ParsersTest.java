/*
 * Robolectric tests of the parsers that turn server reply text into callback results. Each parser
 * reads a JSON envelope of code, msg and data, then calls onSuccess or onError with an error id of
 * its own. The assertions read the Result right after parse() returns, so the parsers are expected
 * to call back before returning. The newest-id parser also writes last_newest_scheme_id into the
 * shared preferences.
 */
package scheme.parser;

import app.ui3.prefs.PrefsHelper;
import cloud.welbedor.listeners.DefaultSchemeCallback;
import scheme.callback.Callback;
import scheme.model.Category;
import scheme.model.Scheme;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The parsers of the cloud server's replies: the envelope, each parser's error ids, and what the
 * scheme list parser keeps of the newest id.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

    /**
     * Records whichever callback fired. id stays -1 and succeeded stays false until onError or
     * onSuccess runs, so the two outcomes can be told apart.
     */
    static class Result<T> implements Callback<T> {
        T value;
        boolean succeeded;
        int id = -1;
        String msg;

        @Override
        public void onSuccess(T result) {
            value = result;
            succeeded = true;
        }

        @Override
        public void onError(int id, String msg) {
            this.id = id;
            this.msg = msg;
        }

        @Override
        public boolean isValid() {
            return true;
        }
    }

    static <T> Result<T> parse(Parser<T> parser, String body) {
        Result<T> result = new Result<>();
        parser.parse(body, result);
        return result;
    }

    static NewestIdSchemeListParser newestIdParser() {
        return new NewestIdSchemeListParser(DefaultSchemeCallback.INSTANCE);
    }

    @Test
    public void everyParserReportsABadCodeAndBrokenJson() {
        Parser<?>[] parsers = {new CategoryListParser(), new CategorySchemeParser(), new SchemeListParser(),
                newestIdParser(), new SchemeArrayParser(), new SingleSchemeParser()};
        for (Parser<?> parser : parsers) {
            // For all six parsers, a non-200 code gives id 5 with code and msg joined as shown,
            // and a body that is not JSON gives id 4.
            Result<?> result = parse(parser, "{\"code\":500,\"msg\":\"down\"}");
            assertEquals(5, result.id);
            assertEquals("code=500,msg=down", result.msg);
            assertEquals(4, parse(parser, "<html>").id);
        }
        // The code may come as a string.
        assertTrue(parse(new SchemeArrayParser(), "{\"code\":\"200\",\"data\":[]}").succeeded);
    }

    @Test
    public void missingDataIsAnErrorWithEachParsersId() {
        // Missing or empty data is an error with a different id per parser: 1 for the category and
        // single-scheme parsers, 6 for SchemeListParser and 4 for the newest-id parser. A single
        // scheme with success false counts as missing.
        assertEquals(1, parse(new CategoryListParser(), "{\"code\":200}").id);
        assertEquals(1, parse(new CategorySchemeParser(), "{\"code\":200,\"data\":{}}").id);
        assertEquals(6, parse(new SchemeListParser(), "{\"code\":200}").id);
        assertEquals(4, parse(newestIdParser(), "{\"code\":200}").id);
        assertEquals(1, parse(new SingleSchemeParser(), "{\"code\":200,\"data\":{\"success\":false}}").id);
        // A search without data found nothing; an upload without a scheme is a new one.
        assertTrue(parse(new SchemeArrayParser(), "{\"code\":200}").value.isEmpty());
        Result<Scheme> uploaded = parse(new SingleSchemeParser(), "{\"code\":200,\"data\":{\"success\":true}}");
        assertTrue(uploaded.succeeded);
        assertNull(uploaded.value);
    }

    @Test
    public void categoriesWithoutACategoryAreDroppedAndOthersKeepTheirSchemes() {
        // The first entry has no category key and is dropped. Only category 12 remains, with
        // up_level_category read as upLevelCategory and both of its schemes kept in order.
        List<Category> categories = parse(new CategorySchemeParser(), "{\"code\":200,\"data\":["
                + "{\"schemes\":[{\"id\":1}]},"
                + "{\"category\":{\"id\":12,\"name\":\"Connectivity\",\"up_level_category\":1},"
                + "\"schemes\":[{\"id\":9,\"name\":\"Wi-Fi\"},{\"id\":10}]}]}").value;
        assertEquals(1, categories.size());
        assertEquals(1, categories.get(0).upLevelCategory);
        assertEquals(2, categories.get(0).schemes.size());
        assertEquals("Wi-Fi", categories.get(0).schemes.get(0).name);
    }

    @Test
    public void theNewestIdIsKeptOnlyWhenPositiveAndSchemesCame() {
        // The stored id starts at 3. An empty scheme list with newest_id 9, and schemes with
        // newest_id 0, must both leave 3 in place. The last reply holds a non-object 7 between two
        // schemes: only the two objects are kept, and 9 is stored.
        PrefsHelper.instance.prefs.edit().putInt("last_newest_scheme_id", 3).apply();
        parse(newestIdParser(), "{\"code\":200,\"data\":{\"schemes\":[],\"newest_id\":9}}");
        parse(newestIdParser(), "{\"code\":200,\"data\":{\"schemes\":[{\"id\":1}],\"newest_id\":0}}");
        assertEquals(3, PrefsHelper.instance.prefs.getInt("last_newest_scheme_id", -1));
        Result<List<Scheme>> result = parse(newestIdParser(),
                "{\"code\":200,\"data\":{\"schemes\":[{\"id\":1},7,{\"id\":2}],\"newest_id\":9}}");
        assertEquals(2, result.value.size());
        assertEquals(9, PrefsHelper.instance.prefs.getInt("last_newest_scheme_id", -1));
    }

    @Test
    public void aSchemeTakesItsAppsIconAndReadsTimesInSeconds() throws Exception {
        // The empty icon is replaced by the package_info icon. pub_date 1.5 is multiplied by 1000
        // to give 1500. A missing update time reads 0, as does a missing up_level_category.
        Scheme scheme = Scheme.fromJson(new JSONObject("{\"id\":7,\"icon\":\"\",\"pub_date\":1.5,\"checked\":true,"
                + "\"package_info\":{\"package\":\"org.example\",\"icon\":\"http://host/app.png\",\"name\":\"Example\"}}"));
        assertEquals("http://host/app.png", scheme.icon);
        assertEquals("org.example", scheme.packageInfo.packageName);
        assertEquals(1500, scheme.publishTime);
        assertEquals(0, scheme.updateTime);
        assertEquals(0, Category.fromJson(new JSONObject("{\"id\":3}")).upLevelCategory);
    }
}
