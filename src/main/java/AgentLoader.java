import java.io.File;
import java.nio.file.Files;

/**
 * Loads agent classes by name from the class files in one folder, the program's resources folder;
 * the classes they use (LuxAgent, Board, ...) come from the program itself.
 */
public class AgentLoader extends ClassLoader {
  private String resourcesDir;
  public AgentLoader(String dir){
    // The parent is the program's own loader and is asked first, so LuxAgent, Board and Boring
    // come from the program and findClass runs only for other names.
    super(AgentLoader.class.getClassLoader());
    resourcesDir = dir;
  }
  protected Class findClass(String name) throws ClassNotFoundException {
    File classFile = new File(resourcesDir, name.replace('.', '/')+".class");
    try {
      byte[] bytes = Files.readAllBytes(classFile.toPath());
      return defineClass(name, bytes, 0, bytes.length);
    } catch (java.io.IOException e){
      // A missing or unreadable file is reported as an unknown class.
      throw new ClassNotFoundException(name);
    }
  }
}
