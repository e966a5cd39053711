package host;

import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslationPlatform;
import com.e1c.langtool.sync.SynchronizationService;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IExecutableExtensionFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.w3c.dom.Element;

/**
 * Stand-in for the host IDE: it loads the plug-in into an embedded Equinox framework with the
 * translation platform stand-in's services and runs the Synchronize command on the selection given
 * on the command line: SELECTED [NAME=TRANSLATED,...|NAME]...
 */
public final class Host {

	public static void main(String[] args) throws Exception {
		TranslationPlatform platform = new TranslationPlatform(args);
		Display display = new Display();
		load(platform).execute(event(new Shell(display), platform.selection));
		// Runs the information dialog that the command queued, if any, until it is closed.
		while (display.readAndDispatch()) {
		}
		display.dispose();
	}

	/**
	 * Starts the framework, registers the platform's services, starts the activator that the
	 * manifest names and creates the handler that plugin.xml names, as the extension registry does.
	 */
	public static IHandler load(TranslationPlatform platform) throws Exception {
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(
				Map.of(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("osgi").toString(),
						"osgi.framework.activeThreadType", "daemon"));
		framework.start();
		BundleContext context = framework.getBundleContext();
		context.registerService(new String[] {ITranslatingProjectManager.class.getName(),
				SynchronizationService.class.getName(), IResourceLookup.class.getName()}, platform, null);
		String activator;
		try (FileInputStream manifest = new FileInputStream("META-INF/MANIFEST.MF")) {
			activator = new Manifest(manifest).getMainAttributes().getValue(Constants.BUNDLE_ACTIVATOR);
		}
		((BundleActivator)Class.forName(activator).getConstructor().newInstance()).start(context);
		Element handler = (Element)DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File("plugin.xml")).getElementsByTagName("handler").item(0);
		String[] extension = handler.getAttribute("class").split(":");
		IExecutableExtension factory = (IExecutableExtension)Class.forName(extension[0]).getConstructor().newInstance();
		factory.setInitializationData(null, "class", extension[1]);
		return (IHandler)((IExecutableExtensionFactory)factory).create();
	}

	/** An event whose context holds the selection, the active shell and a workbench window. */
	public static ExecutionEvent event(Shell shell, ISelection selection) {
		EvaluationContext context = new EvaluationContext(null, selection);
		context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, selection);
		context.addVariable(ISources.ACTIVE_SHELL_NAME, shell);
		context.addVariable(ISources.ACTIVE_WORKBENCH_WINDOW_NAME,
				stub(IWorkbenchWindow.class, stub(IWorkbench.class, null)));
		return new ExecutionEvent(null, Map.of(), null, context);
	}

	/** A host object of the given type whose methods answer the given object where its type fits. */
	public static <T> T stub(Class<T> type, Object answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
				(proxy, method, args) -> method.getReturnType().isInstance(answer) ? answer : null));
	}
}
