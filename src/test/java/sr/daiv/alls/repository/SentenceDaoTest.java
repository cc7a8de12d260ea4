/*
 * Checks the data rules the screens rest on through SentenceDao, against a database reset before
 * each test: the first open copies the bundled database to AppConfig2's location and keeps
 * changes, quiz choices are drawn from the right category, and progress counts only some action
 * records. open goes through BaseActitivy.openSentenceDao, the path the screens take, and
 * firstCategory takes the first category of the first page type listed in resources.
 */
package sr.daiv.alls.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import sr.daiv.alls.AppConfig2;
import sr.daiv.alls.R;
import sr.daiv.alls.TestSupport;
import sr.daiv.alls.activity.BaseActitivy;
import sr.daiv.alls.db.bean.ActivityType;
import sr.daiv.alls.db.bean.Category;
import sr.daiv.alls.db.bean.Sentence;

/** The data rules the screens rest on, read through SentenceDao as BaseActitivy.createHelper opens it. */
@RunWith(RobolectricTestRunner.class)
public class SentenceDaoTest {
    private Application app;

    @Before
    public void setUp() {
        TestSupport.resetDatabase();
        app = RuntimeEnvironment.getApplication();
    }

    private SentenceDao open() {
        return BaseActitivy.openSentenceDao(app);
    }

    private Category firstCategory(SentenceDao dao) {
        return dao.getCategories(app.getResources().getIntArray(R.array.page_types)[0]).get(0);
    }

    @Test
    public void firstUseCopiesBundledDatabaseAndLaterOpensTheCopy() {
        File copy = new File(AppConfig2.dbDir, AppConfig2.dbFileName);
        // After resetDatabase the copy is absent, so this open is a first use.
        assertFalse(copy.exists());
        SentenceDao dao = open();
        assertTrue(copy.exists());
        // Every page type has categories, and each category has at least four sentences, enough
        // for a full set of quiz choices, each with both texts and its own category id.
        for (int type : app.getResources().getIntArray(R.array.page_types)) {
            ArrayList<Category> categories = dao.getCategories(type);
            assertFalse("type " + type, categories.isEmpty());
            for (Category category : categories) {
                ArrayList<Sentence> sentences = dao.getSentencesByCategory(category.getId());
                assertTrue(sentences.size() >= 4);
                for (Sentence s : sentences) {
                    assertEquals(category.getId(), s.getCid());
                    assertFalse(s.getZh().isEmpty());
                    assertFalse(s.getEn().isEmpty());
                }
            }
        }
        // A change is kept: a later start opens the copy instead of copying again.
        int sid = dao.getSentencesByCategory(firstCategory(dao).getId()).get(0).getId();
        dao.markFavorite(sid);
        TestSupport.resetDatabase();
        assertTrue(open().getSentence(sid).isFavorite());
    }

    @Test
    public void quizChoicesAreFourDistinctSentencesOfTheCategoryWithTheRightOne() {
        SentenceDao dao = open();
        Category category = firstCategory(dao);
        ArrayList<Sentence> all = dao.getSentencesByCategory(category.getId());
        // Every sentence of the category is tried as the right answer.
        for (Sentence right : all) {
            ArrayList<Sentence> choices = dao.getQuizChoices(category.getId(), right.getId());
            assertEquals(4, choices.size());
            HashSet<Integer> ids = new HashSet<Integer>();
            for (Sentence choice : choices) {
                ids.add(choice.getId());
                assertEquals(category.getId(), choice.getCid());
            }
            // A set of four distinct ids rules out duplicate choices.
            assertEquals(4, ids.size());
            assertTrue(ids.contains(right.getId()));
        }
    }

    @Test
    public void progressCountsOnlyRightPracticeRecordsOfTheCategory() {
        SentenceDao dao = open();
        Category category = firstCategory(dao);
        ArrayList<Sentence> sentences = dao.getSentencesByCategory(category.getId());
        // An untouched category has zero progress.
        assertEquals(0f, dao.getProgress(category.getId()), 0f);
        dao.recordAction(ActivityType.PRACTICE_RIGHT, sentences.get(0));
        dao.recordAction(ActivityType.PRACTICE_WRONG, sentences.get(1));
        dao.recordAction(ActivityType.TEST_RIGHT, sentences.get(2));
        dao.recordAction(ActivityType.PRACTICE_RIGHT, sentences.get(1));
        // Only PRACTICE_RIGHT counts: sentences 0 and 1 count, sentence 1 despite its earlier
        // wrong, and TEST_RIGHT does not; with five sentences that is 2/5 = 0.4.
        assertEquals(2f / sentences.size(), dao.getProgress(category.getId()), 1e-6f);
        // An empty clause returns all four records.
        assertEquals(4, dao.getActionRecords("").size());
        assertEquals(2, dao.getActionRecords("where activity = " + ActivityType.PRACTICE_RIGHT).size());
    }

}
