/*
 * Builds a Maven site report from HiveMind descriptors by walking the project resource directories
 * and any extra directories for files named hivemodule.xml, parsing each with XOM and writing its
 * content through the Doxia sink. executeReport opens the sink body and passes each root directory
 * to processHivemodulesIn. That method recurses through subdirectories and hands each descriptor
 * to writeOutputForModule, which writes a module heading, a summary table and one subsection per
 * declared item, then follows sub-module descriptors. Sections carry anchors of the form prefix
 * "." id, and summary and cross-reference links point at them with a leading "#", so prefixes and
 * ids must agree on both sides. Every write goes to one shared sink in document order, so each
 * opening call needs its matching closing call.
 */
package ch.norvetor.hivedoc;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Text;

import org.apache.maven.model.Resource;
import org.apache.maven.project.MavenProject;
import org.apache.maven.reporting.AbstractMavenReport;
import org.apache.maven.reporting.MavenReport;
import org.apache.maven.reporting.MavenReportException;
import org.codehaus.doxia.site.renderer.SiteRenderer;

/**
 * Transforms HiveMind Descriptor files into Maven Reports. The plugin looks
 * recursively through the resource directories for files named
 * <em>hivemodule.xml</em> and generates a report from them.
 * 
 * @goal init
 */
public class HivedocMojo extends AbstractMavenReport implements MavenReport {

    // Element namespaces to respective prefixes
    private static final String NS_SUBMOD = "sub";
    private static final String NS_SERVICE = "svc";
    private static final String NS_CONFIG_POINT = "conf";
    private static final String NS_SCHEMA = "sch";
    private static final String NS_CONTRIB = "ctr";
    private static final String NS_IMPL = "impl";

    /**
     * Maps each summarized child element's local name to its anchor prefix; writeSummaries looks
     * up the local name here, so the keys must match the element names collected in
     * writeOutputForModule.
     */
    private static final Map elementNamesToNamespace = new HashMap() {
        {
            put("sub-module", NS_SUBMOD);
            put("service-point", NS_SERVICE);
            put("configuration-point", NS_CONFIG_POINT);
            put("schema", NS_SCHEMA);
            put("contribution", NS_CONTRIB);
            put("implementation", NS_IMPL);
        }
    };

    /**
     * Doxia site renderer.
     * 
     * @component
     * @required
     * @readonly
     */
    private SiteRenderer siteRenderer;

    /**
     * The project being reported.
     * 
     * @parameter expression="${project}"
     * @required
     * @readonly
     */
    private MavenProject project;

    /**
     * Directory in which the HiveDocs output directory is created.
     * 
     * @parameter expression="${project.build.directory}"
     */
    private File outDir;

    /**
     * Directory inside {@code outDir} where the hive docs are generated into.
     * 
     * @parameter default-value="hive-docs"
     * @required
     */
    private String reportSubDir;

    /**
     * Recomputed at the start of each report run as outDir/reportSubDir.
     */
    private File hiveDocsOutputDir;

    /**
     * <em>Will be injected by Mavenized environment.</em>
     * 
     * @parameter expression="${project.resources}"
     * @readonly
     */
    private List resources;

    /**
     * Specify additional directories to scan (files named "hivemodule.xml"
     * found in them or their subdirectories will be reported.) The path given
     * must be specified as absolute path to local file system. I.e. something
     * like
     * <code>
     *  <extraResources>
     *     <extraResource>${project.parent.basedir}/src/main</extraResource>"
     *     ...
     *  </extraResources>
     * </code>
     * 
     * @parameter
     */
    private String[] extraResources;

    /**
     * Path to javadoc root, relative to the report's parent directory. In
     * multi-module project this can be a pathname like
     * {@code ../projectX/target/site/apidocs}.
     * 
     * @required
     * @parameter default-value="apidocs"
     */
    private String javadocDir;

    protected void executeReport(Locale locale) throws MavenReportException {
        getLog().info("HiveDoc Mojo executing ... ");
        hiveDocsOutputDir = new File(outDir, reportSubDir);
        // mkdirs also creates outDir when it is absent, and simply returns false when the
        // directory already exists.
        hiveDocsOutputDir.mkdirs();
        // The body is opened once, and all modules are written inside it; after close no further
        // output can be written.
        getSink().body();

        // Project resources are scanned first, in declared order, then the extra directories, and
        // the report sections follow this scan order.
        for (Iterator it = resources.iterator(); it.hasNext();) {
            Resource resource = (Resource) it.next();

            getLog().debug(
                    "Scanning resource " + resource.getDirectory() + ", "
                            + resource.getTargetPath());
            File rdir = new File(resource.getDirectory());
            processHivemodulesIn(rdir);
        }

        // Null when the parameter is not configured, in which case only project resources are
        // scanned.
        if (extraResources != null) {
            for (int i = 0; i < extraResources.length; i++) {
                getLog().debug("Scanning resource " + extraResources[i]);
                File er = new File(extraResources[i]);
                processHivemodulesIn(er);
            }
        }

        getSink().body_();
        getSink().close();
    }

    /**
     * Looks for files named hivemodule.xml in given directory and extracts
     * the information accordingly (recursively.)
     * 
     * @param dir
     *            some path that might contain hivemodule descriptors
     */
    private void processHivemodulesIn(File dir) {
        // The filter keeps only regular files whose name equals hivemodule.xml exactly, compared
        // case-sensitively.
        File[] hivemodules = dir.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.isFile()
                        && pathname.getName().equals("hivemodule.xml");
            }
        });

        // listFiles returns null when the path does not exist or is not a directory, so such a
        // root and its subtree are skipped; an existing directory without descriptors gives an
        // empty array and still reaches the subdirectory scan.
        if (hivemodules == null) {
            getLog().debug("No hivemodules found in " + dir);
            return;
        }
        for (int i = 0; i < hivemodules.length; i++) {
            getLog().info("Hivedoc found " + hivemodules[i]);
            try {
                // Every descriptor found by the scan is given the anchor name main, so its heading
                // anchor is sub.main.
                writeOutputForModule(hivemodules[i], "main");
            } catch (Exception e) {
                // Any parse or I/O failure is wrapped and rethrown, which aborts the whole report
                // rather than skipping the file.
                throw new RuntimeException(e);
            }
        }

        // Descriptors of a directory are written before those of its subdirectories, giving a
        // depth-first order.
        File[] subdirs = dir.listFiles(new FileFilter() {
            public boolean accept(File pathname) {
                return pathname.isDirectory();
            }
        });
        for (int i = 0; i < subdirs.length; i++) {
            processHivemodulesIn(subdirs[i]);
        }
    }

    /**
     * Creates output for a hivemodule descriptor.
     * 
     * @param file
     *            of hivemodule descriptor
     * @param anchor
     *            anchor name of the module section
     * @throws Exception
     */
    private void writeOutputForModule(File file, String anchor) throws Exception {
        // The no-argument XOM Builder parses without validation; malformed XML throws and ends up
        // in the wrapper above.
        Document hiveModule = new Builder().build(file);
        Element module = hiveModule.getRootElement();

        getSink().sectionTitle1();
        // For sub-modules the anchor is the descriptor path, which matches the link writeSummaries
        // builds from the sub-module's descriptor attribute.
        getSink().anchor(NS_SUBMOD + "." + anchor);
        // A missing id or version attribute shows as the word null through string concatenation.
        getSink().text(
                "HiveModule " + module.getAttributeValue("id") + " version "
                        + module.getAttributeValue("version"));
        getSink().anchor_();
        getSink().sectionTitle1_();
        getSink().section1();

        getSink().text("Package ");
        String pkg = module.getAttributeValue("package");
        // The word package has no dots, so linkToJavadoc prefixes it with pkg: with pkg org.demo
        // and javadocDir apidocs the link is ../apidocs/org/demo/package.html.
        getSink().link(linkToJavadoc("package", pkg));
        getSink().text(pkg);
        getSink().link_();

        getSink().paragraph();
        // Emits only the module's direct text nodes, so text nested inside child elements does not
        // appear here.
        directTextChildren(module);
        getSink().paragraph_();

        // XOM's getChildElements by name matches only elements in no namespace with that local
        // name.
        Elements subModules = module.getChildElements("sub-module");
        Elements servicePoints = module.getChildElements("service-point");
        Elements configPoints = module.getChildElements("configuration-point");
        Elements schemas = module.getChildElements("schema");
        Elements contribs = module.getChildElements("contribution");
        Elements overrides = module.getChildElements("implementation");

        // The two arrays are parallel: caption i heads the column for els[i], and the order
        // matches the order in which the sections are written below.
        writeSummaries(new Elements[] { servicePoints, configPoints, schemas,
                contribs, overrides, subModules }, new String[] {
                "Service-Points", "Configuration Points", "Schemas",
                "Contributions", "Implementations", "Sub-Modules" });

        for (int i = 0; i < servicePoints.size(); i++) {
            writeServicePoint(servicePoints.get(i), pkg);
        }
        for (int i = 0; i < configPoints.size(); i++) {
            writeConfigPoint(configPoints.get(i));
        }

        for (int i = 0; i < schemas.size(); i++) {
            writeSchema(schemas.get(i));
        }
        for (int i = 0; i < contribs.size(); i++) {
            writeContribution(contribs.get(i));
        }
        for (int i = 0; i < overrides.size(); i++) {
            writeImplementation(overrides.get(i), pkg);
        }

        // Sub-modules are written last and stay nested inside this module's section1, which is
        // only closed after them.
        for (int i = 0; i < subModules.size(); i++) {
            writeSubModule(subModules.get(i), file);
        }

        getSink().section1_();
    }

    /**
     * Fetch sub module from a path relative to referrer's descriptor.
     * 
     * @param sub
     *            submodule element
     * @param parent
     *            parent file referencing the submodule
     * @throws Exception
     */
    private void writeSubModule(Element sub, File parent) throws Exception {
        String desc = sub.getAttributeValue("descriptor");
        // The descriptor is resolved against the referring file's directory, e.g. parent
        // /r/a/hivemodule.xml with descriptor b/sub.xml gives /r/a/b/sub.xml.
        File subModFile = new File(parent.getParentFile(), desc);
        if (subModFile.exists()) {
            // desc doubles as the anchor name so the summary link for this sub-module reaches its
            // heading.
            writeOutputForModule(subModFile, desc);
        } else {
            getLog().error("Sub-module not found: " + desc);
        }

    }

    /**
     * Writes the values of Text children only; child elements and their text are skipped, and
     * whitespace is passed through unchanged.
     */
    private void directTextChildren(Element elem) {
        for (int i = 0; i < elem.getChildCount(); i++) {
            if (elem.getChild(i) instanceof Text) {
                getSink().text(elem.getChild(i).getValue());
            }
        }
    }

    private void writeConfigPoint(Element cpEl) {
        String id = cpEl.getAttributeValue("id");
        writeSubsectionTitle(NS_CONFIG_POINT, "Configuration Point", id);
        getSink().section2();

        String occ = cpEl.getAttributeValue("occurs");
        // An absent occurs attribute is displayed as unbounded.
        if (occ == null) {
            occ = "unbounded";
        }
        getSink().paragraph();
        getSink().bold();
        getSink().text("Occurrence: ");
        getSink().bold_();
        getSink().text(occ);
        getSink().paragraph_();

        getSink().paragraph();
        directTextChildren(cpEl);
        getSink().paragraph_();

        String sid = cpEl.getAttributeValue("schema-id");
        // A schema-id links to the separately documented schema anchor sch.id; only without it is
        // an inline schema child written in place, and if both exist only the link appears.
        if (sid != null) {
            getSink().text("Schema: ");
            linkTo(NS_SCHEMA, sid);
        } else if (cpEl.getFirstChildElement("schema") != null) {
            writeSchema(cpEl.getFirstChildElement("schema"));
        }

        getSink().section2_();
    }

    private void writeContribution(Element cEl) {
        String id = cEl.getAttributeValue("configuration-id");
        // The anchor uses the configuration-id, so the summary link for a contribution targets the
        // same ctr.id anchor.
        writeSubsectionTitle(NS_CONTRIB, "Contribution to ", id);
        getSink().section2();

        getSink().paragraph();
        directTextChildren(cEl);
        getSink().paragraph_();

        // doc all tags below contribution so no interpretations and code
        // bundling is required.
        getSink().verbatim(true);
        // toXML serializes the element with its own start tag and all descendants, so its
        // documentation text appears again inside the verbatim block.
        getSink().text(cEl.toXML());
        getSink().verbatim_();

        getSink().section2_();
    }

    private void writeImplementation(Element implEl, String pkg) {
        String id = implEl.getAttributeValue("service-id");
        writeSubsectionTitle(NS_IMPL, "Implementation of ", id);
        getSink().section2();

        getSink().paragraph();
        directTextChildren(implEl);
        getSink().paragraph_();

        writeServiceCreation(implEl, pkg);

        getSink().section2_();
    }

    private void writeSchema(Element sEl) {
        String id = sEl.getAttributeValue("id");
        // Top-level schemas carry an id and get their own subsection; an inline schema inside a
        // configuration point has none and writes straight into the caller's section2.
        if (id != null) {
            writeSubsectionTitle(NS_SCHEMA, "Schema", id);
            getSink().section2();
        } // else schema is inside configuration-point

        getSink().paragraph();
        directTextChildren(sEl);
        getSink().paragraph_();

        Elements elems = sEl.getChildElements("element");
        writeSchemaElementDefinitions(elems);
        // The closing call is guarded by the same test as the opening call so the section nesting
        // stays balanced.
        if (id != null) {
            getSink().section2_();
        }
    }

    /**
     * Called recursively for nested element definitions, each level opening its own Elements
     * heading and definition list inside the parent's definition.
     */
    private void writeSchemaElementDefinitions(Elements elems) {
        getSink().bold();
        getSink().text("Elements");
        getSink().bold_();
        getSink().lineBreak();
        getSink().definitionList();
        for (int i = 0; i < elems.size(); i++) {
            Element e = elems.get(i);
            getSink().definedTerm();
            getSink().text(e.getAttributeValue("name"));
            getSink().definedTerm_();
            getSink().definition();

            directTextChildren(e);

            // The table and its header row are written even when the element declares no
            // attributes.
            writeElementAttributeTable(e.getChildElements("attribute"));

            Elements subElements = e.getChildElements("element");
            if (subElements.size() > 0) { // recursion!
                writeSchemaElementDefinitions(subElements);
            }
            getSink().definition_();
        }
        getSink().definitionList_();
    }

    private void writeElementAttributeTable(Elements attribs) {
        getSink().table();
        getSink().tableCaption();
        getSink().text("Attributes");
        getSink().tableCaption_();
        getSink().tableRow();
        getSink().tableHeaderCell();
        getSink().text("Name");
        getSink().tableHeaderCell_();
        getSink().tableHeaderCell();
        getSink().text("Required");
        getSink().tableHeaderCell_();
        getSink().tableHeaderCell();
        getSink().text("Translator");
        getSink().tableHeaderCell_();
        getSink().tableHeaderCell();
        getSink().text("Description");
        getSink().tableHeaderCell_();
        getSink().tableRow_();

        for (int i = 0; i < attribs.size(); i++) {
            Element a = attribs.get(i);

            getSink().tableRow();
            // Missing attribute values become empty cells through cell.
            cell(a.getAttributeValue("name"));
            cell(a.getAttributeValue("required"));
            cell(a.getAttributeValue("translator"));
            getSink().tableCell();
            directTextChildren(a);
            getSink().tableCell_();

            getSink().tableRow_();
        }

        getSink().table_();
    }

    private void writeServicePoint(Element spEl, String pkg) {
        String id = spEl.getAttributeValue("id");
        writeSubsectionTitle(NS_SERVICE, "Service-Point", id);
        getSink().section2();

        String intf = spEl.getAttributeValue("interface");
        // Without an interface attribute the service id is taken as the interface name.
        if (intf == null) {
            intf = id;
        }
        getSink().table();
        getSink().tableRow();
        cell("Interface:");
        getSink().tableCell();
        // An interface with fewer than two dots is taken as relative to the module package, e.g.
        // MyService in org.demo links to ../apidocs/org/demo/MyService.html.
        getSink().link(linkToJavadoc(intf, pkg));
        getSink().text(intf);
        getSink().link_();
        getSink().tableCell_();
        getSink().tableRow_();

        Attribute ps = spEl.getAttribute("parameters-schema-id");
        // The factory parameter schema is linked by its sch anchor; a missing parameters-occurs
        // shows as (null) through concatenation.
        if (ps != null) {
            getSink().tableRow();
            cell("Factory-Parameters");
            getSink().tableCell();
            linkTo(NS_SCHEMA, ps.getValue());
            getSink().text(" (" + spEl.getAttributeValue("parameters-occurs") + ")");
            getSink().tableCell_();
            getSink().tableRow_();
        }

        getSink().tableRow();
        cell("Creation:");
        getSink().tableCell();
        writeServiceCreation(spEl, pkg);
        getSink().tableCell_();
        getSink().tableRow_();
        getSink().table_();

        getSink().paragraph();
        directTextChildren(spEl);
        getSink().paragraph_();

        getSink().section2_();
    }

    private void writeServiceCreation(Element parent, String pkg) {
        // Both creation tables are written when a descriptor contains both invoke-factory and
        // create-instance; only the first interceptor child is shown.
        writeServiceCreationViaFactory(parent, pkg);
        writeDirectServiceCreation(parent, pkg);

        Element interceptor = parent.getFirstChildElement("interceptor");
        if (interceptor != null) {
            getSink().text("Intercepted by ");
            linkTo(NS_SERVICE, interceptor.getAttributeValue("service-id"));
        }
    }

    private void writeDirectServiceCreation(Element parent, String pkg) {
        Element instance = parent.getFirstChildElement("create-instance");
        if (instance != null) {
            String model = instance.getAttributeValue("model");
            if (model == null) {
                // An absent model attribute is displayed as singleton.
                model = "singleton";
            }
            getSink().table();
            getSink().tableRow();
            cell("Service-Model");
            cell(model);
            getSink().tableRow_();

            getSink().tableRow();
            cell("Implementation-Class");
            getSink().tableCell();
            String implClass = instance.getAttributeValue("class");
            getSink().link(linkToJavadoc(implClass, pkg));
            getSink().text(implClass);
            getSink().link_();
            getSink().tableCell_();
            getSink().tableRow_();
            getSink().table_();
        }
    }

    private void writeServiceCreationViaFactory(Element parent, String pkg) {
        Element invocation = parent.getFirstChildElement("invoke-factory");
        if (invocation != null) {
            String id = invocation.getAttributeValue("service-id");
            // Without a service-id the factory is displayed as hivemind.BuilderFactory, which also
            // selects the construct handling below.
            if (id == null) {
                id = "hivemind.BuilderFactory";
            }

            String model = invocation.getAttributeValue("model");
            if (model == null) {
                model = "singleton";
            }

            String implClass = "";
            String parameters = "";
            // With no child elements neither the implementation class nor the parameters are
            // filled in, so both rows are skipped.
            if (invocation.getChildElements().size() > 0) {
                if (id.equals("hivemind.BuilderFactory")) {
                    Element construct = invocation
                            .getFirstChildElement("construct");
                    implClass = construct.getAttributeValue("class");
                    // Each child of construct is serialized on its own line, e.g. a set-object and
                    // a set child give two lines of XML.
                    for (int i = 0; i < construct.getChildElements().size(); i++) {
                        parameters = parameters
                                + construct.getChildElements().get(i).toXML()
                                + "\n";
                    }
                } else {
                    // For any other factory only the first child element is serialized; later
                    // children are not shown.
                    parameters = invocation.getChildElements().get(0).toXML();
                }
            }

            getSink().table();
            getSink().tableRow();
            cell("Factory-Service");
            getSink().tableCell();
            linkTo(NS_SERVICE, id);
            getSink().tableCell_();
            getSink().tableRow_();

            getSink().tableRow();
            cell("Service-Model");
            cell(model);
            getSink().tableRow_();

            // Only BuilderFactory names the class; other factories leave it empty.
            if (implClass.length() > 0) {
                getSink().tableRow();
                cell("Implementation-Class");
                getSink().tableCell();
                getSink().link(linkToJavadoc(implClass, pkg));
                getSink().text(implClass);
                getSink().link_();
                getSink().tableCell_();
                getSink().tableRow_();
            }

            if (parameters.length() > 0) {
                getSink().tableRow();
                cell("Parameters");
                getSink().tableCell();
                // verbatim(false) requests unboxed preformatted text inside the table cell.
                getSink().verbatim(false);
                getSink().text(parameters);
                getSink().verbatim_();
                getSink().tableCell_();
                getSink().tableRow_();
            }
            
            getSink().table_();
        }
    }

    private void writeSubsectionTitle(String namespace, String category,
            String id) {
        getSink().sectionTitle2();
        // The anchor is the prefix and id joined by a dot, e.g. svc.MyService, which linkTo and
        // writeSummaries rebuild for their links.
        getSink().anchor(namespace + "." + id);
        getSink().text(category + " " + id);
        getSink().anchor_();
        getSink().sectionTitle2_();

    }

    private void linkTo(String namespace, String id) {
        // Links stay within this page; all modules share one page, so a link resolves only when a
        // section with that anchor was written somewhere in the report.
        getSink().link("#" + namespace + "." + id);
        getSink().text(id);
        getSink().link_();
    }

    /**
     * Transposes the item lists into columns, showing only non-empty lists. Example: 2 service
     * points, no configuration points and 3 schemas give two columns; rows 0 and 1 hold one entry
     * in each, row 2 holds only the third schema in the schema column beside an empty cell, and
     * the loop stops because 3 > 3 fails. When every list is empty the header row is empty and one
     * empty data row is still written, since the loop body runs once.
     */
    private void writeSummaries(Elements[] els, String[] captions) {
        getSink().table();

        getSink().tableCaption();
        getSink().text("Module Summary");
        getSink().tableCaption_();

		getSink().tableRow();
		for (int i = 0; i < captions.length; i++) {
			// Empty lists are skipped both here and in the data rows, so header and data cells
			// stay aligned.
			if (els[i].size() == 0)
				continue;
			getSink().tableHeaderCell();
			getSink().text(captions[i]);
			getSink().tableHeaderCell_();
		}
		getSink().tableRow_();

		int row = 0;
        boolean rowsLeft = true;
        while (rowsLeft) {
            rowsLeft = false;
            getSink().tableRow();
            for (int i = 0; i < els.length; i++) {
                if (els[i].size() == 0)
                    continue;
                getSink().tableCell();
                if (els[i].size() > row) {
                    Element e = els[i].get(row);
                    // The id is taken in this fallback order: id for service points, configuration
                    // points and schemas, service-id for implementations, configuration-id for
                    // contributions, and descriptor for sub-modules, matching the ids used for the
                    // section anchors.
                    String id = e.getAttributeValue("id");
                    if (id == null) {
                        id = e.getAttributeValue("service-id");
                    }
                    if (id == null) {
                        id = e.getAttributeValue("configuration-id");
                    }
                    if (id == null) {
                        id = e.getAttributeValue("descriptor");
                    }
                    linkTo((String) elementNamesToNamespace.get(e.getLocalName()),
                            id);
                    // Another row is needed only while some column has an entry beyond the current
                    // row.
                    if (els[i].size() > (row + 1)) {
                        rowsLeft = true;
                    }
                }
                getSink().tableCell_();
            }
            getSink().tableRow_();
            row++;
        }
        getSink().table_();
    }

    private void cell(String s) {
        getSink().tableCell();
        // Null is written as an empty cell.
        getSink().text((s == null) ? "" : s);
        getSink().tableCell_();
    }

    /**
     * Writes a link to a javadoc page (relative to root)
     * 
     * <em>ToImprove</em>: dot handling in classname {@code target} argument,
     * if not set correctly the link is not where it should go. The
     * implementation is crude and could be improved, but should work at least
     * for all standard structures.
     * 
     * @param target
     *            Class name (fully qualified with at least two dots, otherwise
     *            taken as relative to {@code pkg})
     * @param pkg
     *            package prepended to partial class names
     * @return target path relative to root
     */
    private String linkToJavadoc(String target, String pkg) {
        // Splitting on a literal dot: a.B has two parts and becomes org.demo.a.B under package
        // org.demo, while org.demo.Impl has three parts and is kept as it is.
        if (target.split("\\.").length < 3) {// expected at least two dots
            target = pkg + "." + target;
        }

        // Dots become directory separators, e.g. org.demo.Impl gives
        // ../apidocs/org/demo/Impl.html.
        return "../" + javadocDir + "/" + target.replace('.', '/') + ".html";
    }

    protected String getOutputDirectory() {
        // The page name from getOutputName adds reportSubDir below this directory.
        return outDir.getAbsolutePath();
    }

    protected MavenProject getProject() {
        return project;
    }

    protected SiteRenderer getSiteRenderer() {
        return siteRenderer;
    }

    public String getDescription(Locale locale) {
        return "Documentation from HiveMind descriptors";
    }

    public String getName(Locale locale) {
        return "HiveDocs";
    }

    /**
     * The page name includes reportSubDir, so the page lands in outDir/reportSubDir, and under
     * the site in its reportSubDir, one level below the javadoc root that its links step up to.
     */
    public String getOutputName() {
        return reportSubDir + "/index";
    }
}
