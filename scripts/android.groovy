// Runs at generate-sources (gmavenplus): puts each AAR's classes.jar on the class path, and makes
// the R classes of the app and of every library with Debian's aapt, as Android's build would.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def target = new File(project.build.directory)
def framework = project.properties['framework.res']
def resDirs = [new File(project.basedir, 'src/main/res')]
def packages = []
def jarHandler = new DefaultArtifactHandler('aar')
jarHandler.addedToClasspath = true

project.artifacts.findAll { it.type == 'aar' }.each { aar ->
    def dir = new File(target, "aars/${aar.groupId}.${aar.artifactId}-${aar.version}")
    if (!dir.exists()) {
        def zip = new ZipFile(aar.file)
        zip.entries().findAll { !it.directory }.each { entry ->
            def out = new File(dir, entry.name)
            out.parentFile.mkdirs()
            out.withOutputStream { it << zip.getInputStream(entry) }
        }
        zip.close()
    }
    def classes = new File(dir, 'classes.jar')
    aar.artifactHandler = jarHandler
    aar.file = classes
    def res = new File(dir, 'res')
    if (res.exists()) resDirs << res
    packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
}

def rDir = new File(target, 'generated-sources/r')
rDir.mkdirs()
def command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
               '-M', "${project.basedir}/src/main/AndroidManifest.xml",
               '-I', framework, '-J', rDir.path, '-F', "${target}/resources.ap_",
               '--extra-packages', packages.unique().join(':')]
resDirs.each { command += ['-S', it.path] }
['src/main/assets', 'stubs/assets'].each {
    def assets = new File(project.basedir, it)
    if (assets.exists()) command += ['-A', assets.path]
}
def process = command.collect { it.toString() }.execute()
def output = new StringBuilder()
process.waitForProcessOutput(output, output)
if (process.exitValue() != 0) throw new IllegalStateException("aapt failed:\n$output")
project.addCompileSourceRoot(rDir.path)

def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_resource_apk=${target}/resources.ap_
android_merged_manifest=${project.basedir}/src/main/AndroidManifest.xml
android_custom_package=ru.geopro.bant
"""
