package com.e1c.langtool.v8.dt.ui.projecteditor;

import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com.e1c.langtool.platform.ITranslatingProjectManager;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;

/**
 * Stand-in for the translation platform's wizard that creates a translated project: one page with
 * a field for its name. Finish adds a translated project of that name to the selected project of
 * the platform stand-in, which is also the resource lookup handed in.
 */
public class TranslatedProjectWizard extends Wizard {

	private final IResourceLookup resourceLookup;
	private IStructuredSelection selection;
	private Text name;

	public TranslatedProjectWizard(IResourceLookup resourceLookup) {
		this.resourceLookup = resourceLookup;
		setWindowTitle("New translated project");
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
		this.selection = selection;
	}

	@Override
	public void addPages() {
		addPage(new WizardPage("name", "Name of the translated project", null) {
			@Override
			public void createControl(Composite parent) {
				name = new Text(parent, SWT.BORDER);
				name.addModifyListener(e -> setPageComplete(!name.getText().isBlank()));
				setPageComplete(false);
				setControl(name);
			}
		});
	}

	@Override
	public boolean performFinish() {
		String projectName = name.getText().trim();
		((ITranslatingProjectManager)resourceLookup).getProject((IProject)selection.getFirstElement())
				.getTranslatedProjects().add(() -> projectName);
		return true;
	}
}
