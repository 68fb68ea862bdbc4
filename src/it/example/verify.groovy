// Checks the pages written by the goal init run on its own and by mvn site.
def page(String path) {
    def f = new File(basedir, path)
    assert f.isFile() : "missing " + path
    return f.getText('UTF-8')
}

['target/hive-docs/index.html', 'target/site/hive-docs/index.html'].each { path ->
    def html = page(path)
    [
        'HiveModule example.shop version 1.0.0',
        'HiveModule example.shop.parts version 1.0.0',
        'HiveModule example.extra version 2.0.0',
        'Module Summary',
        'href="#sub.parts/parts.xml"',
        'Service-Point Catalog',
        'href="../apidocs/com/example/shop/impl/CatalogImpl.html"',
        'Configuration Point Shipping',
        'Schema Currency',
        'Contribution to',
        'Implementation of',
    ].each { assert html.contains(it) : path + " lacks " + it }
    assert html.indexOf('example.shop.parts') < html.indexOf('example.extra')
}

assert page('target/site/project-reports.html').contains('HiveDocs')
assert page('build.log').contains('[ERROR] Sub-module not found: missing.xml')
// the page and its images and css stay inside target/
assert !new File(basedir, 'hive-docs').exists()
assert !new File(basedir, 'images').exists()
return true
