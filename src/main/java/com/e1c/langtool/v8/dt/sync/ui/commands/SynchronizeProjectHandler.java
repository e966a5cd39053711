/*
 * Command handler that starts synchronization of one selected translating project with its
 * translated projects. It finds the display, requires exactly one IProject in the selection, and
 * checks that the project is translating; otherwise it shows an information dialog and stops. With
 * no translated projects it first opens the translated project wizard, and with several it lets
 * the user choose in TranslatedProjectSelectionDialog. Each chosen translated project is then
 * passed to the synchronization service.
 */
package com.e1c.langtool.v8.dt.sync.ui.commands;

import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com.e1c.langtool.platform.ITranslatedProject;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.sync.SynchronizationService;
import com.e1c.langtool.v8.dt.ui.projecteditor.TranslatedProjectWizard;
import com.google.common.collect.Lists;
import com.google.inject.Inject;

import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;

public class SynchronizeProjectHandler extends AbstractHandler {
	
	/**
	 * These fields are filled by injection, so the handler must be created through the injector;
	 * otherwise they stay null and execute fails.
	 */
	@Inject private ITranslatingProjectManager projectManager;
	@Inject private SynchronizationService syncService;
	@Inject private IResourceLookup resourceLookup;
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// The active shell can be null, so the display falls back to the workbench's display; the
		// dialogs below still receive this shell as their parent.
		Shell shell = HandlerUtil.getActiveShell(event);
		final Display display;
		if(shell != null)
			display = shell.getDisplay();
		else
			display = PlatformUI.getWorkbench().getDisplay();
		
		IProject foundProject = null;
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		IStructuredSelection structuredSelection;
		// Only a selection of exactly one element counts; selecting two projects is treated the
		// same as selecting none.
		if(selection != null && (selection instanceof IStructuredSelection) &&
				(structuredSelection = (IStructuredSelection)selection).size() == 1)
		{
			Object element = structuredSelection.getFirstElement();
			if(element instanceof IProject)
				foundProject = (IProject)element;
		}
		
		if(foundProject == null)
		{
			// The message is shown later on the UI thread, and the isDisposed check skips it if
			// the display was shut down before the runnable ran.
			display.asyncExec(new Runnable() {
				@Override
				public void run() {
					if(!display.isDisposed()) {
						MessageDialog.openInformation(
								shell, 
								Messages.SynchronizeProjectHandler_Translation_faild, 
								Messages.SynchronizeProjectHandler_Please_select_translatable_project);
					}
				}
			});

			return null;
		}
		
		ITranslatingProject translatingProject = projectManager.getProject(foundProject);
		// A project that exists but is not set up for translation cannot be a sync source, so the
		// user is told and nothing is synced.
		if(!translatingProject.isTranslating()){
			display.asyncExec(new Runnable() {
				@Override
				public void run() {
					if(!display.isDisposed()) {
						MessageDialog.openInformation(
								shell, 
								Messages.SynchronizeProjectHandler_Translation_not_avalible,
								Messages.SynchronizeProjectHandler_Please_select_translatable_project);
					}
				}
			});

			return null;
		}
		
		// With no translated projects the wizard is offered to create one; cancelling ends the
		// command, and after OK the list is read again so the new project is picked up.
		if(translatingProject.getTranslatedProjects().isEmpty()){
			TranslatedProjectWizard wizard = new TranslatedProjectWizard(resourceLookup);
			IWorkbenchWindow window = HandlerUtil.getActiveWorkbenchWindow(event);
			wizard.init(window.getWorkbench(), new StructuredSelection(foundProject));
			WizardDialog dialog = new WizardDialog(shell, wizard);
			int returnCode = dialog.open();
			if (returnCode != IDialogConstants.OK_ID)
				return null;
		}
		
		// One translated project is synced without asking; with several, the dialog edits this
		// list in place, so for three projects with one unchecked, two remain; if the list is
		// still empty after the wizard, the loop below does nothing.
		List<ITranslatedProject> translatedProjects = Lists.newArrayList();
		if(translatingProject.getTranslatedProjects().size() == 1)
			translatedProjects.addAll(translatingProject.getTranslatedProjects());
		else if(translatingProject.getTranslatedProjects().size() > 1){
			
			translatedProjects.addAll(translatingProject.getTranslatedProjects());
			TranslatedProjectSelectionDialog selectionDialog = new TranslatedProjectSelectionDialog(shell);
			selectionDialog.setProjects(translatedProjects);
			int returnCode = selectionDialog.open();
			if (returnCode != IDialogConstants.OK_ID)
				return null;
		}

		// startSync is called once per chosen project; the handler always returns null.
		for (ITranslatedProject project : translatedProjects) {
			syncService.startSync(project);
		}
		
		return null;
	}

}
