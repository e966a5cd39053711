package com.e1c.langtool.platform;

import com._1c.g5.v8.dt.core.platform.IResourceLookup;
import com.e1c.langtool.sync.SynchronizationService;

import host.Host;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Stand-in for the translation platform: an in-memory workspace read from the command line
 * SELECTED [NAME=TRANSLATED,...|NAME]... NAME=A,B is a translating project whose translated
 * projects are A and B, NAME= one with none yet, a bare NAME a project that is not translating.
 * Synchronizing a translated project prints "Synchronizing NAME".
 */
public class TranslationPlatform implements ITranslatingProjectManager, SynchronizationService, IResourceLookup {

	private final Map<String, List<ITranslatedProject>> translatedProjects = new HashMap<>();
	public final IStructuredSelection selection;

	public TranslationPlatform(String... args) {
		IProject selected = null;
		for (String arg : Arrays.copyOfRange(args, 1, args.length)) {
			String[] parts = arg.split("=", 2);
			if (parts.length == 2) {
				List<ITranslatedProject> translated = new ArrayList<>();
				for (String name : parts[1].split(","))
					if (!name.isEmpty())
						translated.add(() -> name);
				translatedProjects.put(parts[0], translated);
			}
			if (parts[0].equals(args[0]))
				selected = Host.stub(IProject.class, parts[0]);
		}
		selection = selected == null ? StructuredSelection.EMPTY : new StructuredSelection(selected);
	}

	@Override
	public ITranslatingProject getProject(IProject project) {
		List<ITranslatedProject> translated = translatedProjects.get(project.getName());
		return new ITranslatingProject() {
			@Override
			public boolean isTranslating() {
				return translated != null;
			}

			@Override
			public List<ITranslatedProject> getTranslatedProjects() {
				return translated == null ? List.of() : translated;
			}
		};
	}

	@Override
	public void startSync(ITranslatedProject project) {
		System.out.println("Synchronizing " + project.getProjectName());
	}
}
