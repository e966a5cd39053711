/*
 * Tests the Synchronize command by building an in-memory workspace from command-line-style
 * arguments, loading the handler through Host.load and executing it with an event that carries a
 * shell and a selection. A display filter on SWT.Show records each dialog's title and queues the
 * test's answer, which drives the dialog's controls after finding them by a recursive walk of the
 * widget tree. Each synchronization prints a "Synchronizing NAME" line to standard output, which
 * run captures and the tests compare in order. An exception thrown inside an answer is stored and
 * rethrown once the event loop has drained.
 */
package com.e1c.langtool.v8.dt.sync.ui.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.e1c.langtool.platform.TranslationPlatform;

import host.Host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * The Synchronize command as the host stand-in loads it. Each dialog that opens is answered by a
 * runnable that the display runs once the dialog is open.
 */
public class SynchronizeProjectHandlerTest {

	/**
	 * Label of the check box that selects every translated project; button() compares it with
	 * mnemonic ampersands removed.
	 */
	private static final String ALL = Messages.TranslatedProjectSelectionDialog_Translate_all_projects;
	/**
	 * Selects Demo, which has three translated projects, so the command has to ask which of them
	 * to synchronize.
	 */
	private static final String[] SEVERAL = {"Demo", "Demo=Demo_en,Demo_de,Demo_fr"};

	private final Display display = Display.getDefault();
	/**
	 * Grows across all run calls in one test, so the wrong-selection test sees the titles from its
	 * four runs in order.
	 */
	private final List<String> dialogTitles = new ArrayList<>();
	/**
	 * Set on the UI thread by an answer that threw; it is never cleared, so a failure in one run
	 * also fails the check of every later run.
	 */
	private Throwable failure;

	@Test
	public void startCreatesTheHandlerThatPluginXmlNames() throws Exception {
		assertTrue(Host.load(new TranslationPlatform("Demo")) instanceof SynchronizeProjectHandler);
	}

	@Test
	public void oneTargetIsSynchronizedWithoutDialog() throws Exception {
		// With exactly one translated project no dialog opens, so the Shell::close answer is never
		// called.
		assertEquals(lines("Demo_en"), run(Shell::close, "Demo", "Demo=Demo_en"));
		assertEquals(List.of(), dialogTitles);
	}

	@Test
	public void severalTargetsAreAllSynchronizedOnOk() throws Exception {
		assertEquals(lines("Demo_en", "Demo_de", "Demo_fr"), run(dialog -> {
			assertTrue(labels(dialog).contains(Messages.TranslatedProjectSelectionDialog_Translate_project));
			assertEquals(Messages.TranslatedProjectSelectionDialog_Window_Description,
					((TitleAreaDialog)dialog.getData()).getMessage());
			assertTrue(button(dialog, ALL).getSelection());
			assertFalse(table(dialog).isEnabled());
			for(TableItem item : table(dialog).getItems())
				assertTrue(item.getChecked());
			press(dialog, "OK");
		}, SEVERAL));
	}

	@Test
	public void uncheckedRowsAreLeftOut() throws Exception {
		assertEquals(lines("Demo_en", "Demo_fr"), run(dialog -> {
			// Clearing the check box enables the table; unchecking row 1, Demo_de, leaves Demo_en
			// and Demo_fr.
			select(button(dialog, ALL), false);
			assertTrue(table(dialog).isEnabled());
			uncheck(dialog, 1);
			press(dialog, "OK");
		}, SEVERAL));
	}

	@Test
	public void selectAllBringsEveryRowBackOnceAndShowsItChecked() throws Exception {
		// Demo_de comes last: once it is unchecked and then brought back by selecting all, it is
		// synchronized after the rows that stayed checked, and only once.
		assertEquals(lines("Demo_en", "Demo_fr", "Demo_de"), run(dialog -> {
			select(button(dialog, ALL), false);
			uncheck(dialog, 1);
			select(button(dialog, ALL), true);
			select(button(dialog, ALL), false);
			assertTrue(table(dialog).getItem(1).getChecked());
			press(dialog, "OK");
		}, SEVERAL));
	}

	@Test
	public void firstTargetIsCreatedByTheWizardAndSynchronized() throws Exception {
		assertEquals(lines("Demo_de"), run(dialog -> {
			// "Demo=" is a translating project with no translated projects, so the wizard opens;
			// Finish adds Demo_de to the workspace, and the command then synchronizes it.
			controls(dialog, Text.class).stream().filter(Text::getEditable).findFirst().get().setText("Demo_de");
			press(dialog, "Finish");
		}, "Demo", "Demo="));
	}

	@Test
	public void cancelSynchronizesNothing() throws Exception {
		// The first call cancels the selection dialog and the second cancels the wizard.
		assertEquals("", run(dialog -> press(dialog, "Cancel"), SEVERAL));
		assertEquals("", run(dialog -> press(dialog, "Cancel"), "Demo", "Demo="));
	}

	@Test
	public void wrongSelectionShowsInformationAndSynchronizesNothing() throws Exception {
		Object project = new TranslationPlatform("Demo", "Demo").selection.getFirstElement();
		Consumer<Shell> answer = dialog -> {
			assertTrue(labels(dialog).contains(Messages.SynchronizeProjectHandler_Please_select_translatable_project));
			dialog.close();
		};
		// An empty selection, two elements and a String instead of a project each produce the
		// failure dialog.
		for(ISelection selection : List.of(StructuredSelection.EMPTY,
				new StructuredSelection(new Object[] {project, project}), new StructuredSelection("Demo")))
			assertEquals("", run(selection, answer, "Demo", "Demo=Demo_en"));
		// Plain is selected but has no "=", so it is not translating, and the not-available dialog
		// opens instead.
		assertEquals("", run(answer, "Plain", "Demo=Demo_en", "Plain"));
		String failed = Messages.SynchronizeProjectHandler_Translation_faild;
		assertEquals(List.of(failed, failed, failed, Messages.SynchronizeProjectHandler_Translation_not_avalible),
				dialogTitles);
	}

	private String run(Consumer<Shell> answer, String... workspace) throws Exception {
		return run(null, answer, workspace);
	}

	/**
	 * Runs the command on the workspace given as on the host's command line and on the selection, or
	 * the workspace's own where it is null, answering each dialog that opens. Returns what it
	 * synchronized.
	 */
	private String run(ISelection selection, Consumer<Shell> answer, String... workspace) throws Exception {
		TranslationPlatform platform = new TranslationPlatform(workspace);
		Listener opened = e -> {
			// Only shells whose data is a JFace Window count as dialogs; asyncExec delays the
			// answer until the dialog's own event loop is running.
			if(e.widget instanceof Shell dialog && dialog.getData() instanceof Window) {
				dialogTitles.add(dialog.getText());
				display.asyncExec(() -> {
					try {
						answer.accept(dialog);
					} catch(Throwable t) {
						failure = t;
						// Closing the dialog lets its blocking open return, so execute can finish
						// and the failure can be reported.
						dialog.close();
					}
				});
			}
		};
		ByteArrayOutputStream synchronizations = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		Shell shell = new Shell(display);
		display.addFilter(SWT.Show, opened);
		// Autoflush makes the lines that startSync prints reach the buffer at once.
		System.setOut(new PrintStream(synchronizations, true));
		try {
			// execute can block inside a modal dialog's loop, and the queued answer runs within
			// that loop.
			Host.load(platform).execute(Host.event(shell, selection == null ? platform.selection : selection));
			// Runs whatever the command queued, such as an information dialog, until no events are
			// left.
			while(display.readAndDispatch()) {
			}
		} finally {
			// Restoring stdout and removing the filter keeps this run's hooks out of later runs.
			System.setOut(stdout);
			display.removeFilter(SWT.Show, opened);
			shell.dispose();
		}
		if(failure != null)
			throw new AssertionError(failure);
		return synchronizations.toString();
	}

	private static String lines(String... names) {
		StringBuilder lines = new StringBuilder();
		for(String name : names)
			lines.append("Synchronizing ").append(name).append(System.lineSeparator());
		return lines.toString();
	}

	/**
	 * Depth-first: each matching child is added before the matches inside it.
	 */
	private static <T extends Control> List<T> controls(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<>();
		for(Control child : parent.getChildren()) {
			if(type.isInstance(child))
				found.add(type.cast(child));
			if(child instanceof Composite composite)
				found.addAll(controls(composite, type));
		}
		return found;
	}

	private static List<String> labels(Shell dialog) {
		return controls(dialog, Label.class).stream().map(Label::getText).toList();
	}

	private static Table table(Shell dialog) {
		return controls(dialog, Table.class).get(0);
	}

	private static Button button(Shell dialog, String label) {
		return controls(dialog, Button.class).stream().filter(b -> b.getText().replace("&", "").equals(label)).findFirst().get();
	}

	private static void press(Shell dialog, String label) {
		// notifyListeners only calls the listeners and changes no widget state.
		button(dialog, label).notifyListeners(SWT.Selection, new Event());
	}

	private static void select(Button checkBox, boolean selected) {
		// The state is set before notifying because the listener reads the selection.
		checkBox.setSelection(selected);
		checkBox.notifyListeners(SWT.Selection, new Event());
	}

	private static void uncheck(Shell dialog, int row) {
		Event event = new Event();
		event.item = table(dialog).getItem(row);
		// CHECK marks the event as a check toggle of the given row; the row is unchecked first so
		// the handler reads its new state.
		event.detail = SWT.CHECK;
		table(dialog).getItem(row).setChecked(false);
		table(dialog).notifyListeners(SWT.Selection, event);
	}
}
