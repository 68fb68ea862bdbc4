/*
 * Tests HivedocMojo by writing module descriptors into a temporary folder, setting the mojo's
 * private fields by reflection, and running generate with an XdocSink that writes into a
 * StringWriter. Each test normalises the report's whitespace and asserts on HTML fragments. Errors
 * the mojo logs are collected into a list so that tests can check them.
 */
package ch.norvetor.hivedoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.maven.model.Resource;
import org.apache.maven.plugin.logging.SystemStreamLog;
import org.codehaus.doxia.module.xdoc.XdocSink;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs HivedocMojo over descriptors in a temporary folder, with its fields set as Maven sets
 * them, and reads the report that it writes through doxia's XdocSink.
 */
public class HivedocMojoTest {

    /**
     * JUnit gives each test a fresh root folder, which holds the descriptors, the resource folders
     * and the output folder.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Filled only by the log override in report; JUnit builds a new test instance per test, so the
     * list starts empty in each test.
     */
    private final List errors = new ArrayList();

    /**
     * The path is relative to the temporary root, and mkdirs creates nested parents such as
     * res/a/b/c for deeper descriptors.
     */
    private void write(String path, String xml) throws Exception {
        File f = new File(tmp.getRoot(), path);
        f.getParentFile().mkdirs();
        Writer w = new FileWriter(f);
        w.write(xml);
        w.close();
    }

    /**
     * getDeclaredField finds only fields declared on HivedocMojo itself, and a renamed field
     * surfaces as NoSuchFieldException.
     */
    private static void set(Object mojo, String field, Object value) throws Exception {
        Field f = HivedocMojo.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(mojo, value);
    }

    /**
     * Each resource folder name becomes a Resource under the temporary root, while extraResources
     * goes in as given (absolute paths or null).
     */
    private String report(String[] resourceDirs, String[] extraResources) throws Exception {
        HivedocMojo mojo = new HivedocMojo();
        List resources = new ArrayList();
        for (int i = 0; i < resourceDirs.length; i++) {
            Resource r = new Resource();
            r.setDirectory(new File(tmp.getRoot(), resourceDirs[i]).getPath());
            resources.add(r);
        }
        set(mojo, "resources", resources);
        set(mojo, "extraResources", extraResources);
        set(mojo, "outDir", new File(tmp.getRoot(), "target"));
        set(mojo, "reportSubDir", "hive-docs");
        set(mojo, "javadocDir", "apidocs");
        // Only error(CharSequence) is redirected into the errors list; the other levels still
        // print as SystemStreamLog does.
        mojo.setLog(new SystemStreamLog() {
            public void error(CharSequence content) {
                errors.add(content.toString());
            }
        });
        StringWriter out = new StringWriter();
        // For example, "</td>\n  <td>" becomes "</td> <td>" and then "</td><td>", which is why the
        // expected fragments have no spaces between tags.
        mojo.generate(new XdocSink(out), Locale.ENGLISH);
        // XdocSink wraps long lines; whitespace is collapsed so that lines can be matched
        return out.toString().replaceAll("\\s+", " ").replaceAll("> <", "><");
    }

    /**
     * Wraps the body in module m with package com.x, the package the javadoc paths below are
     * derived from.
     */
    private String report(String module) throws Exception {
        write("res/hivemodule.xml", "<module id='m' version='1' package='com.x'>" + module
                + "</module>");
        return report(new String[] { "res" }, null);
    }

    /**
     * Searching again from i + 1 counts overlapping matches, so count("aaa", "aa") is 2.
     */
    private static int count(String s, String part) {
        int n = 0;
        for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    /**
     * Three service-points against one entry in each other column, to check row padding.
     */
    @Test
    public void summaryLeavesOutEmptyCategoriesAndHasOneRowPerEntryOfLongestColumn()
            throws Exception {
        String s = report("<service-point id='A' interface='a.b.A'/>"
                + "<service-point id='B' interface='a.b.B'/>"
                + "<service-point id='C' interface='a.b.C'/>"
                + "<contribution configuration-id='cfg'/>"
                + "<implementation service-id='impl.S'/>"
                + "<sub-module descriptor='gone.xml'/>");
        // Cuts from the heading to the first table end, so the row count covers only the summary
        // table.
        s = s.substring(s.indexOf("Module Summary"), s.indexOf("</table>"));
        assertTrue(s.contains("<th>Service-Points</th><th>Contributions</th>"
                + "<th>Implementations</th><th>Sub-Modules</th></tr>"));
        // One header row plus three data rows, because the longest column, Service-Points, has
        // three entries.
        assertEquals(4, count(s, "<tr"));
        assertTrue(s.contains("<td><a href=\"#svc.A\">A</a></td><td><a href=\"#ctr.cfg\">cfg</a>"
                + "</td><td><a href=\"#impl.impl.S\">impl.S</a></td>"
                + "<td><a href=\"#sub.gone.xml\">gone.xml</a></td></tr>"));
        // The third row keeps all four cells, padding the shorter columns with empty cells.
        assertTrue(s.contains("<td><a href=\"#svc.C\">C</a></td><td></td><td></td><td></td></tr>"));
    }

    /**
     * Expects "b.C" (one dot) to be prefixed with com.x, and "a.b.C" (two dots) to be linked as it
     * stands.
     */
    @Test
    public void javadocLinksQualifyNamesWithFewerThanTwoDots() throws Exception {
        String html = report("<service-point id='Plain'/>"
                + "<service-point id='One' interface='b.C'/>"
                + "<service-point id='Two' interface='a.b.C'/>");
        assertTrue(html.contains("href=\"../apidocs/com/x/package.html\""));
        assertTrue(html.contains("href=\"../apidocs/com/x/Plain.html\""));
        assertTrue(html.contains("href=\"../apidocs/com/x/b/C.html\""));
        assertTrue(html.contains("href=\"../apidocs/a/b/C.html\""));
    }

    /**
     * Covers invoke-factory without a service-id, invoke-factory naming a factory and model, and
     * create-instance.
     */
    @Test
    public void serviceCreation() throws Exception {
        String html = report("<service-point id='Built' interface='I'><invoke-factory>"
                + "<construct class='impl.BuiltImpl'><set property='p' value='1'/>"
                + "<set-service property='q' service-id='Other'/></construct>"
                + "</invoke-factory><interceptor service-id='hivemind.Logging'/>"
                + "</service-point>"
                + "<service-point id='Made' interface='I'>"
                + "<invoke-factory service-id='lib.Factory' model='threaded'>"
                + "<first a='1'/><second/></invoke-factory></service-point>"
                + "<service-point id='New' interface='I'>"
                + "<create-instance class='impl.NewImpl'/></service-point>");
        // Each section runs from its heading to the next one, so the services must appear in
        // declaration order.
        String built = html.substring(html.indexOf("Service-Point Built"),
                html.indexOf("Service-Point Made"));
        assertTrue(built.contains("<a href=\"#svc.hivemind.BuilderFactory\">"));
        assertTrue(built.contains("href=\"../apidocs/com/x/impl/BuiltImpl.html\""));
        // Factory parameters are expected to be re-serialised with escaped markup inside a pre
        // block.
        assertTrue(built.contains("<pre>&lt;set property=&quot;p&quot; value=&quot;1&quot; /&gt; "
                + "&lt;set-service property=&quot;q&quot; service-id=&quot;Other&quot; /&gt; </pre>"));
        assertTrue(built.contains("Intercepted by <a href=\"#svc.hivemind.Logging\">"));

        String made = html.substring(html.indexOf("Service-Point Made"),
                html.indexOf("Service-Point New"));
        assertTrue(made.contains("<a href=\"#svc.lib.Factory\">"));
        assertTrue(made.contains("<td>threaded</td>"));
        assertTrue(made.contains("<pre>&lt;first a=&quot;1&quot; /&gt;</pre>"));
        // Only the parameter element with attributes is expected to appear.
        assertFalse(made.contains("second"));
        assertFalse(made.contains("Intercepted by"));

        String created = html.substring(html.indexOf("Service-Point New"));
        // create-instance is expected to show singleton as its model and no factory row.
        assertTrue(created.contains("<td>Service-Model</td><td>singleton</td>"));
        assertTrue(created.contains("href=\"../apidocs/com/x/impl/NewImpl.html\""));
        assertFalse(created.contains("Factory-Service"));
    }

    /**
     * Ref has both a schema-id and an inline schema, and only the reference is expected to be
     * shown.
     */
    @Test
    public void schemaIdGoesBeforeAnInlineSchema() throws Exception {
        String html = report("<configuration-point id='Ref' schema-id='S'>"
                + "<schema><element name='ignored'/></schema></configuration-point>"
                + "<configuration-point id='Inline'><schema><element name='outer'>"
                + "<attribute name='key' required='true'>Key.</attribute>"
                + "<element name='inner'/></element></schema></configuration-point>");
        String ref = html.substring(html.indexOf("Configuration Point Ref"),
                html.indexOf("Configuration Point Inline"));
        assertTrue(ref.contains("Schema: <a href=\"#sch.S\">S</a>"));
        assertFalse(ref.contains("ignored"));
        String inline = html.substring(html.indexOf("Configuration Point Inline"));
        // The inner element must be listed under Elements after the outer element's attribute
        // table.
        assertTrue(inline.contains("<dt><b>outer</b></dt><dd><table"));
        assertTrue(inline.contains("<td>key</td><td>true</td><td></td><td>Key.</td></tr></table>"
                + "<b>Elements</b><br /><dl compact=\"compact\"><dt><b>inner</b></dt>"));
    }

    /**
     * sub.xml sits in res/a/b, so c/deep.xml resolves to res/a/b/c/deep.xml and exists, while
     * b/sub.xml resolves to res/a/b/b/sub.xml, which does not.
     */
    @Test
    public void subModulesResolveAgainstTheirDescriptorsFolder() throws Exception {
        write("res/a/b/sub.xml", "<module id='sub' version='2' package='p'>"
                + "<sub-module descriptor='c/deep.xml'/><sub-module descriptor='b/sub.xml'/>"
                + "</module>");
        write("res/a/b/c/deep.xml", "<module id='deep' version='3' package='p'/>");
        String html = report("<sub-module descriptor='a/b/sub.xml'/>");
        assertTrue(html.contains("HiveModule sub version 2"));
        assertTrue(html.contains("HiveModule deep version 3"));
        // Exactly one error is expected, for the unresolved b/sub.xml.
        assertEquals(1, errors.size());
        assertEquals("Sub-module not found: b/sub.xml", errors.get(0));
    }

    @Test
    public void scanningReportsAFoldersDescriptorsBeforeThoseBelowIt() throws Exception {
        write("res/a/hivemodule.xml", "<module id='below' version='1' package='p'/>");
        write("res/hivemodule.xml", "<module id='top' version='1' package='p'/>");
        write("extra/z/hivemodule.xml", "<module id='extra' version='1' package='p'/>");
        // The resource folder "absent" does not exist and must not stop the scan; the extra folder
        // is passed as an absolute path.
        String html = report(new String[] { "res", "absent" },
                new String[] { new File(tmp.getRoot(), "extra").getPath() });
        int top = html.indexOf("HiveModule top");
        int below = html.indexOf("HiveModule below");
        int extra = html.indexOf("HiveModule extra");
        // Since top is at least zero and each index must exceed the one before, all three modules
        // must be present and in this order.
        assertTrue(top >= 0 && top < below && below < extra);
        // The report subfolder is expected to be created under outDir.
        assertTrue(new File(tmp.getRoot(), "target/hive-docs").isDirectory());

        // Overwrites a descriptor with truncated XML.
        write("res/a/hivemodule.xml", "<module");
        try {
            report(new String[] { "res" }, null);
            // fail throws AssertionError, which is not a RuntimeException, so the catch below
            // cannot swallow it.
            fail("an unreadable descriptor ends the report");
        } catch (RuntimeException expected) {
        }
    }
}
