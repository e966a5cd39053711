/*
 * Dialog that lets the user choose which translated projects to synchronize, from a "translate
 * all" checkbox and a checkable table. setProjects must be called before open, because
 * createDialogArea builds the table from the candidates it stores. Checking or unchecking rows
 * edits the list passed to setProjects in place, so the caller reads the choice from its own list
 * after OK. All projects start checked and the table starts disabled while "translate all" is on.
 */
package com.e1c.langtool.v8.dt.sync.ui.commands;

import com.e1c.langtool.platform.ITranslatedProject;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ICheckStateProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;

public class TranslatedProjectSelectionDialog extends TitleAreaDialog implements ICheckStateListener{
	
	private CheckboxTableViewer viewer;
	private ITableLabelProvider labelProvider = new TranslatedProjectTableLabelProvider();
	/**
	 * Every candidate project, fixed when setProjects runs; these are the table rows.
	 */
	private Collection<ITranslatedProject> viewerInput = Lists.newArrayList();
	/**
	 * The checked subset; after setProjects this is the caller's own list object, not a copy.
	 */
	private List<ITranslatedProject> translatedProjects = Lists.newArrayList();
	private Button selectAllCheckBox;
		
	public TranslatedProjectSelectionDialog(Shell parentShell) {
		super(parentShell);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Font font = parent.getFont();
		
		Composite composite = (Composite)super.createDialogArea(parent);
		Composite topLevel = new Composite(composite, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(topLevel);
		topLevel.setLayout(new GridLayout(1, false));
		topLevel.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL));
		topLevel.setFont(font);

		selectAllCheckBox = new Button(topLevel, SWT.CHECK);
		selectAllCheckBox.setText(Messages.TranslatedProjectSelectionDialog_Translate_all_projects);
		// Starts on, so by default every project is synced and the table stays disabled until the
		// user turns this off.
		selectAllCheckBox.setSelection(true);
		
		
		viewer = CheckboxTableViewer.newCheckList(topLevel, SWT.MULTI
				| SWT.BORDER | SWT.V_SCROLL
				| SWT.FULL_SELECTION | SWT.H_SCROLL);
		viewer.addCheckStateListener(this);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		final Table table = viewer.getTable();
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		table.setFont(font);

		
		viewer.setLabelProvider(labelProvider);
		// A row is checked exactly when its project is in translatedProjects, so viewer.refresh()
		// redraws the checks from that list.
		viewer.setCheckStateProvider(new ICheckStateProvider() {
			
			@Override
			public boolean isGrayed(Object element) {
				return false;
			}
			
			@Override
			public boolean isChecked(Object element) {
				return translatedProjects.contains(element);
			}
		});
		// The table gets an array copy of the candidates when the dialog area is built; calling
		// setProjects afterwards would not change the rows.
		viewer.setInput(viewerInput.toArray());
		
		selectAllCheckBox.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				
				// Turning "translate all" off only enables the table and keeps the current checks;
				// the user then unchecks rows one by one.
				viewer.getTable().setEnabled(!selectAllCheckBox.getSelection());
				if(selectAllCheckBox.getSelection()){
					// Adds back only missing projects, so none is listed twice: with three
					// candidates and two unchecked, turning "translate all" on again restores all
					// three.
					for (ITranslatedProject translatedProject : viewerInput) {
						if(!translatedProjects.contains(translatedProject))
							translatedProjects.add(translatedProject);
					}
					viewer.refresh();
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		
		viewer.getTable().setEnabled(!selectAllCheckBox.getSelection());
		
	    setTitle(Messages.TranslatedProjectSelectionDialog_Translate_project);
	    setMessage(Messages.TranslatedProjectSelectionDialog_Window_Description,IMessageProvider.WARNING);
	    return composite;
	}

	public void setProjects(List<ITranslatedProject> translatedProjectModels)
	{
		// Keeps the caller's list for the selection, while clear and addAll copy its contents into
		// the separate candidate list.
		translatedProjects = translatedProjectModels;
		viewerInput.clear();
		viewerInput.addAll(translatedProjectModels);
	}

	@Override
	public void checkStateChanged(CheckStateChangedEvent event) {
		Object element = event.getElement();
		boolean checked = event.getChecked();
		if(element instanceof ITranslatedProject){
             if(checked){
            	if(!translatedProjects.contains(element))
            		translatedProjects.add((ITranslatedProject)element);
            }else{
            	translatedProjects.remove(element);
            }
		}	
	}
	
	/**
	 * Single-column labels: each row shows the project name with no image, and any other element
	 * gets no text.
	 */
	private class TranslatedProjectTableLabelProvider extends BaseLabelProvider implements ITableLabelProvider
	{
		@Override
		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		@Override
		public String getColumnText(Object element, int columnIndex) {
			if(element instanceof ITranslatedProject)
			{
				return ((ITranslatedProject)element).getProjectName();
			}
			return null;
		}
	}
}
